/*
 * Describes one font file: its display name, path and PostScript name.
 */
package com.obvovan.ptouch.lbxwrapper

data class FontInfo(val localizedFamilyName: String, val fontFilePath: String, val postScriptName: String)
