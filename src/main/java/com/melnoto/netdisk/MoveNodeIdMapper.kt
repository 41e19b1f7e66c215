/*
 * Maps a node to its id; the (EsNode) -> CharSequence shape fits joinToString's transform.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsNode

/**
 * 移动文件时提取各节点 id 所用的映射函数。
 */
object MoveNodeIdMapper : (EsNode) -> CharSequence {
    override fun invoke(each: EsNode): CharSequence = each.id
}
