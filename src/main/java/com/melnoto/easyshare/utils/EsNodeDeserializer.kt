/*
 * Gson deserializer that reads the numeric "type" field of a JSON object to choose between EsFile
 * and EsFolder. It then hands the same element back to the Gson context to be built as that
 * concrete class.
 */
package com.melnoto.easyshare.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.melnoto.easyshare.classes.EsFile
import com.melnoto.easyshare.classes.EsFolder
import com.melnoto.easyshare.classes.EsNode
import com.melnoto.easyshare.classes.ItemType
import java.lang.reflect.Type

class EsNodeDeserializer : JsonDeserializer<EsNode> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): EsNode {
        // A null element gives a null object, so the type check below fails and a null input is
        // treated as a folder; a missing "type" field is treated the same way.
        val dataObject = json?.asJsonObject
        // "type" == 2 marks a file, anything else is treated as a folder
        val type = if (dataObject?.get("type")?.asInt == ItemType.File.ordinal) ItemType.File else ItemType.Folder
        return  when(type){
            ItemType.File -> context.deserialize(json, EsFile::class.java)
            else -> context.deserialize(json, EsFolder::class.java)
        }
    }
}
