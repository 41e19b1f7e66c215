/*
 * Fills four TextViews in the given detail view from one node: its name, size, creation time and
 * modification time.
 */
package com.melnoto.netdisk

import android.view.View
import android.widget.TextView
import com.melnoto.easyshare.classes.EsFile
import com.melnoto.easyshare.classes.EsNode

/**
 * 详情对话框的视图填充：按节点填入名称、大小、创建时间和修改时间。
 */
class NodeDetailFiller(private val node: EsNode) : (View) -> Unit {

    override fun invoke(view: View) {
        view.findViewById<TextView>(R.id.txt_filename).text = node.name
        // Only an EsFile has a size, so a file of size 2048 shows "2048", while any other node
        // type shows the literal "0".
        view.findViewById<TextView>(R.id.txt_filesize).text =
            if (node is EsFile) node.size.toString() else "0"
        view.findViewById<TextView>(R.id.txt_createtime).text = node.created
        view.findViewById<TextView>(R.id.txt_modifytime).text = node.modified
    }
}
