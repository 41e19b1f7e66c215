/*
 * Builds a fragment's argument Bundle and returns the fragment so calls can be chained. addarg
 * adds one pair to any existing arguments, while args replaces the arguments with a new Bundle
 * built from a map. Each value is stored with a put method chosen by its type, and a null value
 * stores nothing.
 */
@file:JvmName("FyBaseFragmentKt")

package com.galvotec.fycommon

import android.os.Bundle

import androidx.fragment.app.Fragment

import java.io.Serializable

fun Fragment.addarg(arg: Pair<String, Any?>): Fragment {
    // A Bundle is created only when none exists, so earlier arguments are kept and an existing key
    // is overwritten.
    if (this.arguments == null) {
        this.arguments = Bundle()
    }
    arguments?.apply {
        when (arg.second) {
            Int -> putInt(arg.first, arg.second as Int)
            String -> putString(arg.first, arg.second as String)
            Float -> putFloat(arg.first, arg.second as Float)
            Boolean -> putBoolean(arg.first, arg.second as Boolean)
            is Serializable -> putSerializable(arg.first, arg.second as Serializable)
        }
    }
    return this
}

fun Fragment.args(args: Map<String, Any?>): Fragment {
    // A fresh Bundle is used, so any arguments set before this call are discarded.
    val b = Bundle()
    args.forEach {
        when (it.value) {
            Int -> b.putInt(it.key, it.value as Int)
            String -> b.putString(it.key, it.value as String)
            Float -> b.putFloat(it.key, it.value as Float)
            Boolean -> b.putBoolean(it.key, it.value as Boolean)
            is Serializable -> b.putSerializable(it.key, it.value as Serializable)
        }
    }
    this.arguments = b
    return this
}
