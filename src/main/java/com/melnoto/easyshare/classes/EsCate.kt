/*
 * Adds only a name to EsBaseData, defaulting to empty.
 */
package com.melnoto.easyshare.classes

/**
 * A meizhi category (listCats, EsMeizhi.cat); the publish screen lists and matches it by name.
 */
class EsCate : EsBaseData() {
    var name: String = ""
}
