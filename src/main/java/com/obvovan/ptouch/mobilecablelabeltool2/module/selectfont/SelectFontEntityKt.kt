/*
 * Names the generated JVM class SelectFontEntityKt and provides a Gson helper that parses JSON
 * into a generic type.
 */
@file:JvmName("SelectFontEntityKt")

package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified T> Gson.fromJson(json: String): T {
    // 保留完整泛型信息的核心代码
    return this.fromJson(json, object : TypeToken<T>() {}.type)
}
