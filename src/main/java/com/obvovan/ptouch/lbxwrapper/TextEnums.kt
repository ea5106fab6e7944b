/*
 * Enums for how label text fits its frame, is underlined, aligned both ways and drawn with
 * effects.
 */
package com.obvovan.ptouch.lbxwrapper

/** Core values are the ordinals. */
enum class TextControl { LONGTEXTFIXED, FIXEDFRAME, AUTOLEN, LONGTEXT, FREE }

enum class UnderLineType { None, Line, DoubleLine }

enum class TextHorizontalAlign { LEFT, CENTER, RIGHT, EQUAL, JUSTIFY }

enum class TextVerticalAlign { TOP, CENTER, BOTTOM }

enum class FontEffect { NONE, OUTLINE, SHADOW }
