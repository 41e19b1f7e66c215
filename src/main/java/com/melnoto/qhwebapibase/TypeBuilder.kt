/*
 * Collects a raw class and its type arguments, added in order through chained addTypeParam calls,
 * and turns them into one reflective Type with Gson's TypeToken.
 */
package com.melnoto.qhwebapibase

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Builds a parameterized Type at run time, e.g. QhApiResult<List<EsUser>> from the raw class and
 * the element type a caller passes to ParseJson, so Gson decodes "result" as that type.
 */
class TypeBuilder private constructor(private val raw: Class<*>) {
    /**
     * Kept in call order: the first addTypeParam gives the first type argument.
     */
    private val typeParams = mutableListOf<Type>()

    companion object {
        fun newInstance(raw: Class<*>): TypeBuilder {
            return TypeBuilder(raw)
        }
    }

    /**
     * Returns this builder so calls chain:
     * newInstance(List::class.java).addTypeParam(String::class.java).build() gives List<String>.
     */
    fun addTypeParam(type: Type): TypeBuilder {
        typeParams.add(type)
        return this
    }

    /**
     * With no type parameters added the raw class itself is returned. Gson checks that the count
     * matches the class's type variables and throws IllegalArgumentException otherwise.
     */
    fun build(): Type {
        if (typeParams.isEmpty()) return raw
        return TypeToken.getParameterized(raw, *typeParams.toTypedArray()).type
    }
}
