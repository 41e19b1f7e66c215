/*
 * Same id mapping as MoveNodeIdMapper, giving each node's id as a CharSequence.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsNode

/**
 * 选择模式操作栏提取各节点 id 所用的映射函数。
 */
object OptionBarNodeIdMapper : (EsNode) -> CharSequence {
    override fun invoke(each: EsNode): CharSequence = each.id
}
