/*
 * Lists node kinds; EsFile stores an ordinal, so reordering these constants changes its type
 * value.
 */
package com.melnoto.easyshare.classes

enum class ItemType {
    Root,
    Folder,
    File,
    Recycle
}
