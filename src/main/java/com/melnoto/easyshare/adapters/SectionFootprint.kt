/*
 * An entry in the footprint list. An entry with no footprint is a header showing headLabel;
 * otherwise it is an item whose checkbox state is isSelect.
 */
package com.melnoto.easyshare.adapters

import com.chad.library.adapter.base.entity.SectionEntity
import com.melnoto.easyshare.classes.EsMeizhiFootprint

class SectionFootprint(val headLabel: String? = null, val footprint: EsMeizhiFootprint? = null, var isSelect: Boolean = false) : SectionEntity {
    override val isHeader: Boolean
        get() = footprint == null
}
