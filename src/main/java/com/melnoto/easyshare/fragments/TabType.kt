/*
 * Enum listing three tab kinds: Find, infomatization and Industry.
 */
package com.melnoto.easyshare.fragments

enum class TabType {
    Find,
    infomatization,
    Industry
}
