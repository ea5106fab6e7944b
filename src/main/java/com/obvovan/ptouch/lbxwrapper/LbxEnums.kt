/*
 * Display modes, drawing flags and result codes that Lbx uses.
 */
package com.obvovan.ptouch.lbxwrapper

enum class LbxShowMode { Color, Mono }

enum class LbxDrawFlag { MonoWithPaperColor, PrintSheet, HalfTone, Merge, MergeIcon, Icon }

enum class LbxError { NoError, FileNotFound, InvalidFormat, WriteError }
