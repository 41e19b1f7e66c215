/*
 * Lets the user publish an EsMeizhi passed in through the intent by choosing two categories from
 * popup lists, selecting up to five server-supplied tags, typing extra space-separated tags and
 * setting a public switch. InitActivity wires every listener and loads the tag list in the
 * background into both mTags and the flow layout, so a tag's index in the layout is also its
 * position in mTags. The ensure button turns placeholder category texts into empty strings, merges
 * the chosen and typed tags, and calls publishMeizhi. Only after a successful publish does it send
 * a broadcast, run any refresh callbacks that EsSquareTabFragment registered for the two
 * categories, and close the screen.
 */
package com.melnoto.easyshare.activities

import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.widget.ExpandableListView
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsCateExpandableListAdapter
import com.melnoto.easyshare.classes.EsCate
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.controls.RoundedBackgroundSpan
import com.melnoto.easyshare.databinding.ActivityMeizhiPublishBinding
import com.melnoto.easyshare.exts.FlowTagLayoutExt
import com.melnoto.easyshare.fragments.EsSquareTabFragment
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsMeizhiPublishActivity : FyBaseActivity()
{
	lateinit var FBinding:ActivityMeizhiPublishBinding
	/**
	 * Assigned from the "meizhi" intent extra in InitActivity; supplies the shown title and the id
	 * sent when publishing.
	 */
	private lateinit var FMeizhi:EsMeizhi
	override fun getTransparentStatus() = true
	/**
	 * Tag names in the same order as the flowTagLayout children, so selected child indexes can be
	 * turned back into names.
	 */
	private val mTags = ArrayList<String>()

    //#region 继承事件
	override fun SetContentView()
	{
		FBinding = ActivityMeizhiPublishBinding.inflate(layoutInflater, null, false);
		setContentView(FBinding.root);
	}

	override fun InitActivity() {
		super.InitActivity()
		FyStatusBarUtils.setStatusBarLightMode(this);
		val meizhi = intent.getSerializableExtra("meizhi");
		if(meizhi!=null)
		{
			FMeizhi = meizhi as EsMeizhi
		}
		FBinding.txtTitle.setText(FMeizhi.title)
		FBinding.pnlCategory1.setOnClickListener{
			// Category type 1 with no header row, so the first category must be an actual entry
			// from the list.
			showCategoryListDialog(1,"",FBinding.txtCate1) {
					FBinding.txtCate1.setText(it)

			}
		}
		FBinding.pnlCategory2.setOnClickListener{
			// Type 0 with a "not belong" row put first; choosing it shows that text, which the
			// ensure button maps back to an empty second category.
			showCategoryListDialog(0,getString(R.string.notbelong),FBinding.txtCate2) {
				FBinding.txtCate2.setText(it)
			}
		}
		CoroutineScope(Dispatchers.Main).launch {
			val categories = withContext(Dispatchers.IO) {
				QhDataProvider.listTags()
			}
			if(categories.success==true && categories.result!=null)
			{
				// Cleared before refilling so positions stay aligned with the tags just added to
				// the layout.
				mTags.clear()
				categories.result!!.forEach() {
					mTags.add(it)
				}
				FBinding.flowTagLayout.addTags(mTags)
			}
		}

		FlowTagLayoutExt.setMaxSelectCount(FBinding.flowTagLayout, 5)
		// The helper reports whether the tag ended up selected and, when it did not, may give a
		// message to show as a toast.
		FBinding.flowTagLayout.setTagClickListener() { index->
			FlowTagLayoutExt.selctOrUnselectTag(FBinding.flowTagLayout,index) { sel, msg->
				if(sel)
					FBinding.flowTagLayout.getChildAt(index).setBackgroundResource(com.melnoto.meizhi.R.drawable.button_corner_lightgray)
				else{
					FBinding.flowTagLayout.getChildAt(index).setBackgroundResource(com.melnoto.meizhi.R.drawable.button_corner_transparent)
					if (!msg.isNullOrEmpty()) {
						ShowToast(msg)
					}
				}
			}
		}
		FBinding.tagEditer.addTextChangedListener(object:TextWatcher{
			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

			}

			// When the inserted text is exactly one space, the whole field is rebuilt as chips.
			// Example: "cat dog" plus a space splits into "cat", "dog" and "", and becomes "cat "
			// and "dog ", each word with a rounded background. The setText call fires this method
			// again, but the inserted text is then the whole field rather than one space, so it
			// does not loop.
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				val word = s.subSequence(start,start+count).toString()
				if (word==" ") {
					val builder = SpannableStringBuilder()
					val arr = s.split(" ")
					for(item in arr)
					{
						if(item.isNotEmpty())
						{
							val subbuilder = SpannableStringBuilder(item);
							val span = RoundedBackgroundSpan(this@EsMeizhiPublishActivity.getColor(com.melnoto.meizhi.R.color.linegray), this@EsMeizhiPublishActivity.getColor(com.melnoto.meizhi.R.color.gray),10f)
							// INCLUSIVE_EXCLUSIVE spans only the word; the space appended next
							// stays outside the chip.
							subbuilder.setSpan(span, 0, subbuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
							subbuilder.append(" ");
							builder.append(subbuilder)
						}
					}
					if(builder.isNotEmpty()) {
						FBinding.tagEditer.setText(builder);
						// Puts the cursor at the end, because setText would otherwise move it.
						FBinding.tagEditer.setSelection(builder.length);
					}
				}
			}

			override fun afterTextChanged(s: Editable) {
			}

		})
		FBinding.btnEnsure.setOnClickListener {
			val cat1 = if(FBinding.txtCate1.text.toString()==getString(R.string.please_sel)){""} else{FBinding.txtCate1.text.toString()}
			val cat2 = if(FBinding.txtCate2.text.toString()==getString(R.string.notbelong)){""} else{FBinding.txtCate2.text.toString()}
			val selectedIndexes = FlowTagLayoutExt.getSelectedTags(FBinding.flowTagLayout)
			// Example: selected indexes {0,2} over mTags ["a","b","c"] give ["a","c"].
			val selectedTags = mTags.filterIndexed{index, _ -> selectedIndexes.contains(index)}
			val editorTags = FBinding.tagEditer.text.toString().split(" ").filter { it.isNotEmpty() }
			// With ["a","c"] chosen and "x y" typed, this gives "a,c,x,y".
			val alltags = (selectedTags+editorTags).joinToString (",")
			// A checked switch sends ispublic 0, otherwise 1.
			publishMeizhi(FMeizhi.id,cat1,cat2,alltags,if (FBinding.switchbtn.isChecked) 0 else 1) {
				val broad = Intent(EsConsts.BROARD_CAST_PUBLISH_SUCCESS);
				sendBroadcast(broad);
				try{
					// The map value is cast to a no-argument callback; any exception from the cast
					// or the call is caught so the other category and finish still run.
					var fun1 = EsSquareTabFragment.getOnNewPublishMap().get(cat1) as (()->Unit)?;
					fun1?.invoke()
				}
				catch (e:Exception){}
				try{
					var fun2 = EsSquareTabFragment.getOnNewPublishMap().get(cat2) as (()->Unit)?;
					fun2?.invoke()
				}
				catch (e:Exception){}
				finish()
			}
		}
		FBinding.btnCancel.setOnClickListener {
			finish()
		}
		FBinding.btnBack.setOnClickListener {
			finish()
		}
	}

	//#endregion

	//#region 局部函数

	private fun showCategoryListDialog(catetype:Int,headContent:String, anchor:View, callback:((String)->Unit)? = null)
	{
		CoroutineScope(Dispatchers.Main).launch {
			val categories = withContext(Dispatchers.IO) {
				// Runs on IO; if the fetch fails, no popup appears and callback is never called.
				QhDataProvider.listCats2(catetype)
			}
			if(categories.success==true && categories.result!=null)
			{
				val all = categories.result!!.toMutableList()
				if(headContent.isNotEmpty())
				{
					all.add(0,headContent)
				}
				QhDialogs.showPopupList(this@EsMeizhiPublishActivity, all,400, 600, anchor, 0, 30) {
					callback?.invoke(it)
				}
			}
		}
	}

	/**
	 * The popup shows names only; the picked name is mapped back to the first EsCate with that
	 * name, so duplicate names resolve to the earliest one.
	 */
	private fun showAllCategoriesDialog(anchor:View, callback:((EsCate)->Unit)? = null)
	{
		CoroutineScope(Dispatchers.Main).launch {
			val cats = withContext(Dispatchers.IO) {
				QhDataProvider.listCats()
			}
			if(cats.success==true && cats.result != null)
			{
				val categories = cats.result!!;
				QhDialogs.showPopupList(this@EsMeizhiPublishActivity, categories.map{it.name},400, 600, anchor, 0, 30) {
					callback?.let{
						cb->
						val cat = categories.first(){
							cate->
							cate.name == it
						}
						cb.invoke(cat)
					}
				}
			}
		}
	}

	private fun showCategoryTypeSelector(anchor:View, callback:((cattype:Int,catname:String)->Unit)?=null)
	{
		CoroutineScope(Dispatchers.Main).launch {
			var closefun = {}
			val view = layoutInflater.inflate(R.layout.view_catetype_selector,null)
			// Groups 0 and 1 are fetched one after the other; a failed fetch leaves that group
			// holding a single empty name.
			var catGroups = Array(2){
				i->
				val categories = withContext(Dispatchers.IO) {
					QhDataProvider.listCats2(i)
				}
				if(categories.success==true && categories.result!=null)
				{
					categories.result!!
				}
				else
				{
					arrayOf("")
				}
			}

			val adapter = EsCateExpandableListAdapter(this@EsMeizhiPublishActivity,catGroups) { index, name ->
				closefun()
				callback?.invoke(index, name)
			}
			view.findViewById<ExpandableListView>(R.id.listview).setAdapter(adapter)
			// closefun starts as a no-op and is replaced by the popup's close function, so an item
			// click closes the popup before invoking the callback.
			QhDialogs.showPopupView(view, anchor, 800, 800, 0, 50) {
				closefun = it
			}
		}
	}

	private fun publishMeizhi(meizhiId:String,category1:String,category2:String,tags:String,ispublic:Int,callback:()->Unit)
	{
		CoroutineScope(Dispatchers.Main).launch {
			var changeFun:(String)->Unit = {}
			var closeFun:()->Unit = {}
			// The dialog hands back a text updater and a close function, which are kept so the
			// dialog can be closed after the request.
			QhDialogs.showLoadingDialog(this@EsMeizhiPublishActivity,getString(R.string.toast_publishing)) {
				text, func ->
				changeFun = text
				closeFun = func
			}
			var result = withContext(Dispatchers.IO) {
				QhDataProvider.publishMeizhi2(meizhiId,category1,category2,tags,ispublic)
			}
			// The callback runs only when the request succeeds and returns a result; otherwise
			// just a failure toast is shown.
			if(result.success==true && result.result!=null)
			{
				ShowToast(R.string.toast_publish_suc)
				callback()
			}
			else
			{
				ShowToast(R.string.toast_publish_fail)
			}
			// Runs on both branches, so the loading dialog is dismissed whether publishing
			// succeeded or failed.
			closeFun()
		}
	}
	//#endregion

}
