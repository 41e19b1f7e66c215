/*
 * Wraps its content in an inner host chosen by the nestedScrollingEnabled attribute, which
 * defaults to true, and redirects every child added afterwards, including children inflated from
 * layout XML, into that inner host.
 */
package com.melnoto.easyshare.controls

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.melnoto.easyshare.R

class EsNestedScrollableHost : FrameLayout {
    private val nestedScrollable: Boolean;
    var proxyView: ViewGroup

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs){
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.nestedScrollingEnabled)) ;
        nestedScrollable = typedArray.getBoolean(0, true);
        proxyView  =  if(nestedScrollable)EsEnableNestedScrollableHost(context ) else  EsDisableNestedScrollableHost(context);
        addView(proxyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT )
        typedArray.recycle();
    }

    /**
     * The inner host itself reaches this override through the addView call in the constructor, so
     * comparing against proxyView keeps it from being added to itself.
     */
    public override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if(child != proxyView){
            proxyView.addView(child, index, params);
        }else{
            super.addView(child, index, params);
        }
    }
}
