/*
 * Base for tree items that carries state flags, parent ids, name, description and timestamps; each
 * subclass supplies the integer type code.
 */
package com.melnoto.easyshare.classes

abstract class EsNode : EsBaseData() {
    var isDeleted = false
    var isEditing = false
    var isHidden = false
    var isSystem = false
    var tags: Map<String, Any>? = null
    var parentId: String = ""
    var orgParentId: String = ""
    var name: String = ""
    var description: String = ""
    var created = ""
    var modified = ""
    var accessed = ""

    /**
     * Declared open so subclasses can override editability, while isMovable cannot be overridden.
     */
    open var isEditable = true
    var isMovable = true

    abstract val type: Int
}
