/*
 * Lists EsNode files and folders and keeps a multi-selection in selNodes. selectNode toggles a
 * node in or out of it. It fires onSelNode on each add and onDeSelAllNode when the last node is
 * removed. convert redraws each row's checkbox from that list. Membership uses EsNode equals, in
 * both contains and removeAll.
 */
package com.melnoto.netdisk.adapters

import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnoto.easyshare.classes.EsFile
import com.melnoto.easyshare.classes.EsNode
import com.melnoto.easyshare.classes.ItemType
import com.melnoto.netdisk.R
import com.melnoto.netdisk.common.showIcon

class EsNodeAdapter : BaseQuickAdapter<EsNode, BaseViewHolder>(R.layout.item_node) {

    private val selNodes = ArrayList<EsNode>()

    private var OnSelNode: (() -> Unit)? = null
    var onSelNode: (() -> Unit)?
        get() {
            return OnSelNode
        }
        set(value) {
            OnSelNode = value
        }

    private var OnDeSelAllNode: (() -> Unit)? = null
    var onDeSelAllNode: (() -> Unit)?
        get() {
            return OnDeSelAllNode
        }
        set(value) {
            OnDeSelAllNode = value
        }


    override fun convert(holder: BaseViewHolder, item: EsNode) {
        holder.setText(R.id.name, item.name)
        // Any node that is not a file gets the ".folder" key, so showIcon draws the folder icon
        // for it.
        val ext = if (item.type == ItemType.File.ordinal) (item as EsFile).ext else ".folder"
        holder.getView<ImageView>(R.id.icon).showIcon(ext)

        holder.setVisible(R.id.checkbox, item.isEditing)

        // The tick is reset from selNodes on every bind, so a reused row view does not keep a
        // previous item's state.
        holder.getView<CheckBox>(R.id.checkbox).isChecked = selNodes.contains(item)
    }

    /**
     * Returns the live selection list, not a copy, so a caller's edits change the adapter's
     * selection directly.
     */
    val selectedItems: ArrayList<EsNode> get() {
        return selNodes
    }

    /**
     * Removes nodes by equality, unticks every selected node no longer listed (through selectNode,
     * as a tap would), then redraws the whole list.
     */
    fun deleteFiles(nodes: List<EsNode>) {
        data.removeAll(nodes)
        selNodes.filter { !data.contains(it) }.forEach { selectNode(it) }
        this.notifyDataSetChanged()
    }

    fun selectNode(node: EsNode) {
        if (!selNodes.contains(node)) {
            selNodes.add(node)
            OnSelNode?.invoke()
        } else {
            selNodes.remove(node)
            if (selNodes.isEmpty()) {
                OnDeSelAllNode?.invoke()
            }
        }
    }

    /**
     * Clears without firing onDeSelAllNode and without redrawing, so callers must refresh the rows
     * themselves.
     */
    fun clearSelectNodes() {
        selNodes.clear()
    }
}
