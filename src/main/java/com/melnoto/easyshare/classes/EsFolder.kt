/*
 * A reply without a type field keeps the Folder ordinal set here, since Gson overwrites only the
 * fields present in the JSON.
 */
package com.melnoto.easyshare.classes

/**
 * A net-disk folder node. type is a plain field so Gson fills it from the reply's "type"
 * (ItemType ordinals: Root 0, Folder 1, Recycle 3); listRootFolders and newFolder are decoded
 * straight into this class, without EsNodeDeserializer, and the disk screens pick the root and
 * recycle folders by this value.
 */
class EsFolder : EsNode() {
    override var type: Int = ItemType.Folder.ordinal
}
