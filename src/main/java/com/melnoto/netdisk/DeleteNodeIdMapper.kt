/*
 * Maps a node to its id, as one shared stateless instance.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsNode

/**
 * Returns CharSequence so it can serve as a joinToString transform.
 */
object DeleteNodeIdMapper: (EsNode) -> CharSequence {
    override fun invoke(each: EsNode): CharSequence = each.id
}
