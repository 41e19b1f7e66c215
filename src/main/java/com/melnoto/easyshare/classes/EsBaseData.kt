/*
 * Gives its subclasses a string id that defaults to empty, and makes them Serializable.
 */
package com.melnoto.easyshare.classes

import java.io.Serializable

abstract class EsBaseData : Serializable {
    var id: String = ""
}
