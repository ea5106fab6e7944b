/*
 * Fills a multi-line template of [name] placeholders with column values. The template is split on
 * CR, LF or CRLF, and each field name is paired with the column at the same index. The bracketed
 * tokens in each line are then substituted or trimmed from left to right, and the lines are
 * rejoined with LF.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

object JoinedFieldDataCreator {
    /**
     * 지정된 문자열 중의 필드명을 필드값으로 변환해 얻는다.
     */
    fun create(columnList: List<String>, fieldNameList: List<String>, joinFieldName: String, removeEmptyLine: Boolean): String {
        return joinFieldName.split("\\r\\n|\\n|\\r".toRegex())
            // 각 행마다 [fieldName] 을 Pair <[fieldName], values> 으로 변환해 치환한다
            .mapNotNull { line ->
                line.let { l ->
                    fieldNameList.mapIndexed { i, fieldName ->
                        "[$fieldName]" to columnList[i]
                    }.filter {
                        // Keeps only pairs whose token appears somewhere in the whole template.
                        // columnList must be at least as long as fieldNameList, and a repeated
                        // field name keeps its later value.
                        joinFieldName.contains(it.first)
                    }.associate {
                        it.first to it.second
                    }.let { keyValuesMap ->
                        val result = StringBuilder(l)

                        // Tokens with no matching field name, such as [Z], stay in the line
                        // unchanged.
                        val matches = Regex("\\[(?<inner>[^\\[\\]]+)\\]").findAll(l)
                            .map(MatchResult::value)
                            .toList()

                        for (i in matches.indices) {
                            val pair = matches[i] to keyValuesMap[matches[i]]
                            val replacedLabel = pair.second ?: continue
                            // Searches the partly edited text, so a repeated token matches its
                            // first occurrence that has not yet been replaced.
                            val start = result.indexOf(pair.first)
                            if (start == -1) {
                                continue
                            }

                            // Example: in "A:[x] B:[y]" with x empty and y = "2", the text "[x]
                            // B:" is deleted to give "A:[y]", which then becomes "A:2".
                            if (replacedLabel.isEmpty()) {
                                // 값이 비어 있으면 다음 필드 앞까지 삭제한다
                                val end = if (i + 1 < matches.size) {
                                    result.indexOf(matches[i + 1]).let { nextStart ->
                                        if (nextStart == -1) result.length else nextStart
                                    }
                                }
                                else {
                                    result.length
                                }
                                result.delete(start, end)
                            }
                            else {
                                result.replace(start, start + pair.first.length, replacedLabel)
                            }
                        }

                        result.toString()
                    }.let { replacedLine ->
                        if (!removeEmptyLine
                            || replacedLine.isNotEmpty()
                            || l.isEmpty()) {
                            // A line is dropped only when removeEmptyLine is set and a line that
                            // was not empty became empty after substitution.
                            replacedLine
                        }
                        else {
                            null
                        }
                    }
                }
            }
            .joinToString("\n")
    }
}
