/*
 * Wraps material-dialogs and PopupWindow into one-call helpers that build, configure and show a
 * dialog or popup, handing results back through Kotlin lambdas. Dialog helpers chain builder calls
 * on a new MaterialDialog, attach content such as a message, input field, color grid, list, grid
 * items or custom view, wire button and show callbacks, then show it. Several helpers pass the
 * caller a dismiss or update lambda rather than the dialog, so the caller can close or change it
 * after it is visible. Button callbacks identify the pressed button with
 * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, and the object keeps no state between calls.
 */
package com.melnoto.dialogs

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BasicGridItem
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.bottomsheets.gridItems
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onPreShow
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.color.colorChooser
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.input.getInputLayout
import com.afollestad.materialdialogs.list.listItems

// material-dialogs 3.3.0 names the layout argument viewRes and reads the custom view through getCustomView().
private fun MaterialDialog.customView(res: Int) = customView(viewRes = res)
/**
 * Lets lambdas that receive only the dialog reach the view inside the inflated layout, so helpers
 * inflating by resource id need no captured view reference.
 */
private val MaterialDialog.customView: View get() = getCustomView()

/**
 * @Description: 对话框
 */
object QhDialogs{

    // The OK button is added only when showok is true. callback is attached through onDismiss, so
    // it runs however the dialog closes: by button, back key or, when cancelable is true, an
    // outside tap.
    fun showContentDialog(context:Context, title:String, content:String, showok:Boolean = false, cancelable:Boolean = true, callback:(()->Unit)? = null){
        MaterialDialog(context).title(text = title).message(text = content)
            .cancelOnTouchOutside(cancelable)
            .also {
                if(showok) it.positiveButton(com.galvotec.fybaseapp.R.string.ok)
                it.show()
            }
            .onDismiss {
                callback?.invoke()
            }.show()
    }

    // callback receives BUTTON_NEGATIVE or BUTTON_POSITIVE from the matching button handler; it is
    // not invoked when the dialog closes any other way, such as by the back key or an outside tap.
    fun showOkCancelDialog(context:Context, title:String, content:String, callback:((Int) ->Unit)? = null){
        MaterialDialog(context).negativeButton(com.galvotec.fybaseapp.R.string.cancel){
            callback?.invoke(DialogInterface.BUTTON_NEGATIVE)
        }.positiveButton(com.galvotec.fybaseapp.R.string.ok){
            callback?.invoke(DialogInterface.BUTTON_POSITIVE)
        }.title(text = title).message(text = content).show()
    }

    // The input lambda converts the entered CharSequence to a String for callback. onPreShow
    // clears the input box background before the dialog is first drawn.
    fun showInputDialog(context:Context, title:String, value:String, callback:((String) ->Unit)){
        MaterialDialog(context).title(text = title).input(prefill = value){ _, v ->
            callback(v.toString())
        }.onPreShow { md ->
            md.getInputLayout().setBoxBackgroundColor(Color.TRANSPARENT)
        }.show()
    }

    // The same caller-built view is passed back to both button callbacks so the caller can read
    // its fields there; outside taps do not cancel, and the shown dialog is returned so the caller
    // can dismiss or update it later.
    fun showInputCodeDialog(context: Context, title:String, view: View,
                        onshow:((View) -> Unit)? = null, callback:((Int, View)->Unit)):MaterialDialog{
        return MaterialDialog(context).title(text = title).customView(view = view).cancelOnTouchOutside(false)
            .positiveButton(com.galvotec.fybaseapp.R.string.ok){
                callback(DialogInterface.BUTTON_POSITIVE, view)
            }.negativeButton(com.galvotec.fybaseapp.R.string.cancel){
                callback(DialogInterface.BUTTON_NEGATIVE, view)
            }.onShow {
                onshow?.invoke(view)
            }.also { it.show() }
    }

    // Palette handed to the color chooser; allowCustomArgb also lets the user enter an ARGB value,
    // and the selection lambda forwards the chosen color int to callback.
    fun showSelectColorDialog(context: Context, title:String, color:Int, callback:((Int)->Unit)):MaterialDialog{
        val colors = intArrayOf(
            // Red
            0xFFFF0000.toInt(),

            // Yellow
            0xFFFFFF00.toInt(),

            // Blue
            0xFF0000FF.toInt(),

            // Grey
            0xFFCCCCCC.toInt(),

            0xFF888888.toInt(),


            0xFF444444.toInt(),

            0xFF00FF00.toInt(),

            0xFFFF00FF.toInt(),

            0xFF00FFFF.toInt(),

            0xFF000000.toInt(),
            0xFFFFFFFF.toInt(),
            // Transparent
            0x00000000,
        )
        return MaterialDialog(context).title(text = title).colorChooser(colors, initialSelection = color,
            allowCustomArgb = true,
            selection = { _, i ->
                callback(i)
            }).also {
            it.positiveButton(com.galvotec.fybaseapp.R.string.ok).show()
        }
    }

    fun showChangePassDialog(context: Context, title:String, layoutid:Int, onshow:(View)->Unit, callback:(View, dismiss: ()->Unit)->Unit){
        // noAutoDismiss keeps the dialog open after any button press. The OK handler therefore
        // closes it only when callback invokes the dismiss lambda it receives, letting the caller
        // keep it open, for example after checking the entered values. For the same reason the
        // cancel button has to dismiss explicitly.
        val dialog = MaterialDialog(context).customView(res = layoutid).noAutoDismiss()
        dialog.title(text = title).cancelable(true).cancelOnTouchOutside(false).onShow {
            onshow(it.customView)
        }.positiveButton(com.galvotec.fybaseapp.R.string.ok){
            callback(it.customView){
                it.dismiss()
            }
        }.negativeButton(com.galvotec.fybaseapp.R.string.cancel){
            it.dismiss()
        }.show()
    }

    // Inflates layoutid into the dialog and, once shown, hands onshow both the dialog and its
    // content view, so view setup and closing stay with the caller.
    fun showCustomViewDialog(context: Context, layoutid:Int, onshow:(MaterialDialog, View)->Unit){
        MaterialDialog(context).customView(res = layoutid).onShow {
            onshow.invoke(it, it.customView)
        }.show()
    }
    // Same as the overload above, except that outside-tap cancellation follows
    // cancelOnTouchOutside.
    fun showCustomViewDialog(context: Context, layoutid:Int, cancelOnTouchOutside:Boolean, onshow:(MaterialDialog, View)->Unit){
        MaterialDialog(context).customView(res = layoutid).cancelOnTouchOutside(cancelOnTouchOutside).onShow {
            onshow.invoke(it, it.customView)
        }.show()
    }
    // hookback runs right after show and receives a lambda that dismisses this dialog, so the
    // caller can close it later without holding the dialog.
    fun showCustomViewDialog(context: Context, layoutid:Int, onshow:(MaterialDialog, View)->Unit, hookback:((dismiss:()->Unit)->Unit)? = null){
        MaterialDialog(context).customView(res = layoutid).onShow {
            onshow.invoke(it, it.customView)
        }.also {
            it.show()
            hookback?.invoke{
                it.dismiss()
            }
        }
    }
    // Buttons are added only when their flags are set. OK passes the content view to callback,
    // cancel just closes the dialog, and with both flags false the dialog closes only by the back
    // key or an outside tap.
    fun showCustomViewDialog(context: Context, title:String, layoutid:Int, showokbtn:Boolean, showcancelbtn:Boolean, onshow:(MaterialDialog, View)->Unit, callback:(View)->Unit){
        MaterialDialog(context).customView(res = layoutid).also { md ->
            md.title(text = title).onShow {
                onshow.invoke(it, it.customView)
            }
            if(showokbtn)
                md.positiveButton(com.galvotec.fybaseapp.R.string.ok){
                    callback.invoke(it.customView)
                }
            if(showcancelbtn){
                md.negativeButton(com.galvotec.fybaseapp.R.string.cancel)
            }
        }.show()
    }

    // The label follows the bar's progress, and OK returns bar.progress. With min 0, max 100 and
    // size 40, the label starts with curr_size formatted with 40, and pressing OK without dragging
    // returns 40.
    fun showSelectSizeDialog(context: Context, title:String, size:Int, min:Int = 0, max:Int = 100, showAtBottom:Boolean = false, callback:((Int)->Unit)){
        // showAtBottom chooses a wrap-content bottom sheet over the default centered dialog. The
        // layout is inflated here, so the findViewById calls below work before show.
        val dialog = MaterialDialog(context, if(showAtBottom) BottomSheet(LayoutMode.WRAP_CONTENT) else MaterialDialog.DEFAULT_BEHAVIOR)
            .customView(res = R.layout.size_select)
        val bar = dialog.findViewById<SeekBar>(R.id.seekbar)
        // SeekBar.setMin is only available from API 26
        if(Build.VERSION.SDK_INT >= 26)
            bar.min = min
        bar.max = max
        val view = dialog.findViewById<TextView>(R.id.sbnum)
        // The label is set directly because assigning a progress equal to the current one does not
        // trigger onProgressChanged.
        view.text = context.getString(R.string.curr_size, size)
        bar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                view.text = context.getString(R.string.curr_size, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })
        // Progress is assigned after the listener is attached so the label updates. SeekBar clamps
        // a size outside its range, and OK then returns the clamped value.
        bar.progress = size
        dialog.title(text = title).positiveButton(com.galvotec.fybaseapp.R.string.ok){
            callback.invoke(bar.progress)
        }.show()
    }

    // The caller owns view and reads its values inside callback, which receives no arguments.
    fun showSelectTimeDialog(context: Context, title:String, view:View, callback:()->Unit){
        MaterialDialog(context).customView(view = view).title(text = title).positiveButton(com.galvotec.fybaseapp.R.string.ok){
            callback()
        }.show()
    }

    fun showSelectNumDialog(context: Context, title:String, view:View, callback:()->Unit){
        MaterialDialog(context).customView(view = view).title(text = title).positiveButton(com.galvotec.fybaseapp.R.string.ok){
            callback()
        }.show()
    }

    // Outside taps do not cancel this dialog. After show, callback runs at once with two lambdas:
    // one replaces the description text, the other dismisses the dialog. They may be stored and
    // called later, for example from a task's progress and completion.
    fun showLoadingDialog(context: Context, msg:String, callback:((String)->Unit, stop:()->Unit)->Unit){
        val view = LayoutInflater.from(context).inflate(com.galvotec.fybaseapp.R.layout.view_loading, null)
        val descView = view.findViewById<TextView>(com.galvotec.fybaseapp.R.id.tv_desc)
        descView.text = msg
        val dialog = MaterialDialog(context).customView(view = view).cancelOnTouchOutside(false)
            .also { it.show() }
        callback({
            descView.text = it
        },{
            dialog.dismiss()
        })
    }

    // callback receives the zero-based index of the tapped item, e.g. 1 for the second entry in
    // items.
    fun showBottomSheetItemsDialog(context: Context, title:String, items:List<String>, callback:((Int)->Unit)){
        val dialog = MaterialDialog(context, BottomSheet(LayoutMode.WRAP_CONTENT)).cornerRadius(16f).also {
            it.title(text = title)
            it.listItems(items = items, selection = { _, index, _ ->
                callback.invoke(index)
            })
        }
        dialog.show()
    }

    // An empty title skips the title call, so the sheet has no header. onshow and both button
    // callbacks receive the caller's own view, and the dialog is returned after show.
    fun showBottomSheetViewDialog(context: Context, title:String, view:View, showPositiveButton:Boolean, showNegativeButton:Boolean, onshow:(View)->Unit, callback:((Int, View)->Unit)):MaterialDialog{
        val dialog = MaterialDialog(context, BottomSheet(LayoutMode.WRAP_CONTENT)).cornerRadius(16f).also {
            if(title.isNotEmpty()){
                it.title(text = title)
            }
            it.customView(view = view)
            if(showPositiveButton) it.positiveButton(com.galvotec.fybaseapp.R.string.ok){
                callback.invoke(DialogInterface.BUTTON_POSITIVE, view)
            }
            if(showNegativeButton) it.negativeButton(com.galvotec.fybaseapp.R.string.cancel){
                callback.invoke(DialogInterface.BUTTON_NEGATIVE, view)
            }
            it.onShow {
                onshow.invoke(view)
            }
        }
        dialog.show()
        return dialog
    }

    fun showBottomSheetIconItemsDialog(context: Context, title:String, items:Map<Int, String>, callback:((Int)->Unit)){
        // Each map entry becomes a grid item with the key as icon resource and the value as label,
        // in the map's iteration order. callback receives the grid index, not the map key, so the
        // caller has to map the index back through that same order.
        val ls = ArrayList<BasicGridItem>(items.size)
        items.entries.forEach {
            ls.add(BasicGridItem(it.key, it.value))
        }
        val dialog = MaterialDialog(context, BottomSheet(LayoutMode.WRAP_CONTENT)).cornerRadius(16f).also {
            it.title(text = title)
            it.gridItems(items = ls, selection = { _, index, _ ->
                callback.invoke(index)
            })
        }
        dialog.show()
    }

    // Builds one centered, padded, clickable text row per option and shows the popup below anchor,
    // shifted by xoff and yoff; width and height size the popup itself.
    fun showPopupList(context: Context, options:List<String>, width:Int, height:Int, anchor: View, xoff:Int, yoff:Int,
                      optionSel: ((String)->Unit)? = null){
        val view = LayoutInflater.from(context).inflate(R.layout.popwin_string_option, null, false)
        val popWin = PopupWindow(view, width, height)
        // Outside-touchable plus focusable lets an outside tap or the back key close the popup. A
        // background drawable is set as well, which PopupWindow needs on older platform versions
        // to react to outside touches.
        popWin.isOutsideTouchable = true
        popWin.isFocusable = true
        popWin.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val ly = view.findViewById<LinearLayout>(R.id.pnl_container)
        val padding = context.resources.getDimensionPixelSize(com.galvotec.fybaseapp.R.dimen.padding)
        val outValue = TypedValue()
        // Resolves the theme's selectable-item background so rows show touch feedback.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        options.forEach {
            val tv = TextView(context).apply {
                text = it
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                setPadding(padding, padding, padding, padding)
                // resourceId is non-zero when the attribute resolved to a resource reference;
                // otherwise the raw data field is used.
                setBackgroundResource(if(outValue.resourceId!=0) outValue.resourceId else outValue.data)
                // The click lambda names its parameter _, so it inside refers to the option string
                // from forEach, not to the clicked view. The popup is dismissed after optionSel
                // runs.
                setOnClickListener { _->
                    optionSel?.invoke(it)
                    popWin.dismiss()
                }
            }
            ly.addView(tv)
        }
        popWin.showAsDropDown(anchor, xoff, yoff)
    }

    // Shows the caller's view in a popup below anchor with the same touch and focus setup as
    // showPopupList, then passes callback a lambda that dismisses the popup.
    fun showPopupView(view:View, anchor: View, width:Int, height:Int, xoff:Int, yoff:Int, callback:((()->Unit)->Unit)){
        val popWin = PopupWindow(view, width, height)
        popWin.isOutsideTouchable = true
        popWin.isFocusable = true
        popWin.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWin.showAsDropDown(anchor, xoff, yoff)
        callback({
            popWin.dismiss()
        })
    }


}
