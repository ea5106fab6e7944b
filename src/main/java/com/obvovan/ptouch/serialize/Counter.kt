/*
 * Produces a run of serial strings by repeatedly adding a step to the letters and digits of a
 * text, like an odometer working from the right. countUp collects the texts, and
 * createCountedUpString applies one step as that many single increments. countUpString walks the
 * characters right to left, while replaceCountedUpString and countUpChar bump one character and
 * report whether to move left. SerializeSystemType decides which characters take part and where
 * they wrap: 0-7 in octal, 0-9 and A-F in hexadecimal, or every letter and digit in decimal mode.
 * The text keeps its length, and a carry out of the leftmost counted character wraps around
 * without adding a character.
 */
package com.obvovan.ptouch.serialize

internal object Counter {
    /**
     * Matches one ASCII letter or digit; it is used per character and, through containsMatchIn, to
     * find any such character in a prefix.
     */
    private val enableCountUpRegex = Regex("[a-zA-Z0-9]")
    /**
     * Only uppercase A-F count in hexadecimal mode, so lowercase letters are skipped, not
     * incremented.
     */
    private val hexadecimalEnableCountUpRegex = Regex("[A-F0-9]")

    /**
     * カウントアップした文字列リストを作成
     * @param text カウントアップする文字列
     * @param incrementedBy カウントアップする値
     * @param count カウントアップする回数
     * @return カウントアップした文字列リスト
     */
    fun countUp(
        text: String,
        incrementedBy: Int,
        count: Int,
        serializeSystemType: SerializeSystemType = SerializeSystemType.DecimalSystem
    ): List<String> {
        // The input text is the first entry, so the list holds count entries, or just the text
        // when count is 1 or less.
        val countedUpStringList = mutableListOf(text)
        var baseString = text

        // Each entry builds on the previous one; e.g. decimal "08" with step 2 and count 3 gives
        // "08", "10", "12".
        repeat(times = count - 1) {
            baseString = createCountedUpString(
                baseString = baseString,
                increment = incrementedBy,
                serializeSystemType = serializeSystemType
            )
            countedUpStringList.add(baseString)
        }

        return countedUpStringList
    }

    internal val Char.enableCountUp: Boolean
        get() = enableCountUpRegex.matches(this.toString())

    /**
     * 16進数でカウントアップ可能かチェック
     */
    internal val Char.hexadecimalEnableCountUp: Boolean
        get() = hexadecimalEnableCountUpRegex.matches(this.toString())

    /**
     * incrementに指定した数だけカウントアップした文字列を作成
     * @param baseString カウントアップする文字列
     * @param increment カウントアップする値
     * @param serializeSystemType 連番種別
     * @return カウントアップした文字列
     */
    private fun createCountedUpString(
        baseString: String,
        increment: Int,
        serializeSystemType: SerializeSystemType = SerializeSystemType.DecimalSystem
    ): String {
        var countUpString = baseString

        // The loop only checks that some letter or digit exists; the whole string is then stepped
        // as a unit, not once per character.
        loop@ for (char in baseString.toCharArray()) {
            if (char.enableCountUp) {
                // Zero or a negative increment leaves the text unchanged.
                repeat(times = increment) {
                    countUpString = countUpString(
                        baseString = countUpString,
                        serializeSystemType = serializeSystemType
                    )
                }

                break@loop
            }
        }

        return countUpString
    }

    /**
     * 1カウントアップした文字列を作成
     * @param baseString カウントアップ対象の文字列
     * @param serializeSystemType 連番種別
     * @return カウントアップした文字列
     */
    private fun countUpString(
        baseString: String,
        serializeSystemType: SerializeSystemType = SerializeSystemType.DecimalSystem
    ): String {
        val nonOctalDigits = arrayListOf('8', '9')
        var countingUpString = baseString
        var isCarrying = false

        // Walks from the rightmost character; a skipped character leaves isCarrying as it is, so a
        // carry moves on to the next counted character to the left.
        baseString.toCharArray().reversed().forEachIndexed countingUp@{ index, char ->
            when (serializeSystemType) {
                SerializeSystemType.Hexadecimal -> {
                    if (char.hexadecimalEnableCountUp.not()) {
                        return@countingUp
                    }
                }

                SerializeSystemType.OctalNumberSystem -> {
                    if (char.isDigit().not() || nonOctalDigits.contains(char)) {
                        return@countingUp
                    }
                }

                else -> {}
            }

            // index counts from the right, so it is turned back into a left-based position, which
            // stays valid because the length never changes.
            with(
                receiver = countingUpString.replaceCountedUpString(
                    char = char,
                    index = countingUpString.length - index - 1,
                    isCarrying = isCarrying,
                    serializeSystemType = serializeSystemType
                )
            ) {
                countingUpString = first
                isCarrying = second

                // Stops at the first character that did not wrap; e.g. decimal "A9": 9 becomes 0
                // with a carry, then A becomes B, giving "B0".
                if (isCarrying.not()) {
                    return countingUpString
                }
            }
        }

        // Reached when every counted character wrapped or none was counted; e.g. decimal "Z9"
        // becomes "A0", and octal "89" stays as it is.
        return countingUpString
    }

    /**
     * 指定の文字（index）をカウントアップした文字列に置換した文字列を作成
     * @param char カウントアップする文字
     * @param index 文字列の何文字目か
     * @param isCarrying 繰り上がるか
     */
    private fun String.replaceCountedUpString(
        char: Char,
        index: Int,
        isCarrying: Boolean,
        serializeSystemType: SerializeSystemType = SerializeSystemType.DecimalSystem
    ): Pair<String, Boolean> {
        val countedUpString: String
        var countedUpIsCarrying = false

        // Only decimal mode reaches this, since the other modes skip symbols earlier. A pending
        // carry passes over the symbol. Otherwise startCheck passes it when a letter or digit lies to
        // its left.
        if (char.enableCountUp.not()) {
            // 0-9,A-Z,a-z以外の文字
            val startCheck = {
                runCatching {
                    this.substring(0, index)
                }.getOrNull()?.let { remainString ->
                    enableCountUpRegex.containsMatchIn(input = remainString)
                } ?: false
            }
            // E.g. "A1-" becomes "A2-" because A1 lies left of the -, and "1-9" becomes "2-0"
            // because the carry from 9 passes the -.
            countedUpIsCarrying = if (isCarrying.not()) startCheck() else true
            return Pair(this, countedUpIsCarrying)
        }

        // Letters wrap within their own case, z to a and Z to A, with a carry; every other letter
        // or digit moves to the next character code.
        countedUpString = when (char) {
            '7', '9', 'F' -> {
                // These three characters behave differently per system, so countUpChar decides
                // both the new character and the carry.
                with(receiver = countUpChar(char = char, serializeSystemType = serializeSystemType)) {
                    countedUpIsCarrying = second
                    first
                }
            }

            'z' -> {
                countedUpIsCarrying = true
                "a"
            }

            'Z' -> {
                countedUpIsCarrying = true
                "A"
            }

            else -> {
                (char + 1).toString()
            }
        }

        return Pair(this.replaceRange(startIndex = index, endIndex = index + 1, replacement = countedUpString).toString(), countedUpIsCarrying)
    }

    /**
     * 文字をカウントアップ
     * @param char カウントアップする文字
     * @param serializeSystemType 連番種別
     * @return 一つ加算した文字と繰り上がりが必要か
     */
    private fun countUpChar(char: Char, serializeSystemType: SerializeSystemType = SerializeSystemType.DecimalSystem): Pair<String, Boolean> {
        // Carry is the default; each branch that does not wrap clears it.
        var isCarrying = true
        val countUpString = when (char) {
            '9' -> {
                // After 9, hexadecimal moves on to A and decimal wraps to 0 with a carry;
                // countUpString skips 9 in octal mode before reaching here.
                when (serializeSystemType) {
                    SerializeSystemType.Hexadecimal -> {
                        isCarrying = false
                        "A"
                    }

                    SerializeSystemType.DecimalSystem -> {
                        "0"
                    }

                    else -> {
                        isCarrying = false
                        ""
                    }
                }
            }

            '7' -> {
                // 7 wraps to 0 with a carry only in octal; elsewhere it simply becomes 8.
                when (serializeSystemType) {
                    SerializeSystemType.OctalNumberSystem -> {
                        "0"
                    }

                    else -> {
                        isCarrying = false
                        "8"
                    }
                }
            }

            'F' -> {
                // F wraps to 0 with a carry in hexadecimal, while in decimal mode it is an
                // ordinary letter and becomes G.
                when (serializeSystemType) {
                    SerializeSystemType.Hexadecimal -> {
                        "0"
                    }

                    SerializeSystemType.DecimalSystem -> {
                        isCarrying = false
                        "G"
                    }

                    else -> {
                        isCarrying = false
                        ""
                    }
                }
            }

            else -> {
                isCarrying = false
                (char + 1).toString()
            }
        }

        return Pair(countUpString, isCarrying)
    }


}
