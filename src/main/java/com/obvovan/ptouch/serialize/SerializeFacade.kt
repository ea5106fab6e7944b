/*
 * Builds lists of serial texts by cutting one or two ranges out of a base string, counting them up
 * with Counter and putting each result back in place. createSerializedTextList handles one range,
 * createSimultaneousSerializedTextList steps two ranges in lockstep, and
 * createAdvancedSerializedTextList pairs every value of one range with every value of the other. A
 * range that does not fit the base string makes the whole call return an empty list, and any
 * single replacement that throws is dropped. Because Counter keeps the counted text's length, each
 * range sits at the same position in every output.
 */
package com.obvovan.ptouch.serialize

object SerializeFacade {

    fun createSerializedTextList(
        baseString: String,
        property: SerializeProperty,
        serializeSystemType: SerializeSystemType = SerializeSystemType.DecimalSystem
    ): List<String> {
        // textRangeStart is inclusive and textRangeEnd exclusive; a negative start, an end past
        // the string or a start after the end throws, and the result is empty.
        val serializeText = runCatching { baseString.substring(startIndex = property.textRangeStart, endIndex = property.textRangeEnd)
        }.getOrNull() ?: return emptyList()

        // E.g. base "No.09 A" with range 3 to 5, step 1 and count 3 gives "No.09 A", "No.10 A",
        // "No.11 A".
        return Counter.countUp(
            text = serializeText,
            incrementedBy = property.incrementedBy,
            count = property.count,
            serializeSystemType = serializeSystemType
        ).mapNotNull { target ->
            runCatching {
                baseString.replaceRange(startIndex = property.textRangeStart, endIndex = property.textRangeEnd, replacement = target).toString()
            }.getOrNull()
        }
    }

    /**
     * 同時連番
     */
    fun createSimultaneousSerializedTextList(
        baseString: String,
        normalSerializeProperty: SerializeProperty,
        advancedSerializeProperty: SerializeProperty,
        normalSerializeSystemType: SerializeSystemType = SerializeSystemType.DecimalSystem,
        advancedSerializeSystemType: SerializeSystemType = SerializeSystemType.DecimalSystem,
    ): List<String> {
        // Either range failing to fit returns an empty list, even when the other one is valid.
        val normalSerializeText = runCatching { baseString.substring(startIndex = normalSerializeProperty.textRangeStart, endIndex = normalSerializeProperty.textRangeEnd) }.getOrNull()
            ?: return emptyList()
        val advancedSerializeText = runCatching { baseString.substring(startIndex = advancedSerializeProperty.textRangeStart, endIndex = advancedSerializeProperty.textRangeEnd) }.getOrNull()
            ?: return emptyList()

        val normalSerializeTextResultList = Counter.countUp(
            text = normalSerializeText,
            incrementedBy = normalSerializeProperty.incrementedBy,
            count = normalSerializeProperty.count,
            serializeSystemType = normalSerializeSystemType
        )
        // Both lists get the same length, so the index lookup below stays in bounds.
        val advancedSerializeTextResultList = Counter.countUp(
            text = advancedSerializeText,
            incrementedBy = advancedSerializeProperty.incrementedBy,
            count = normalSerializeProperty.count,  // 連番通常と同じ回数をカウントアップする
            serializeSystemType = advancedSerializeSystemType
        )

        // The normal range is replaced first and the advanced range is written onto that result,
        // so where the two ranges overlap the advanced text wins.
        return normalSerializeTextResultList.mapIndexedNotNull { index, target ->
            runCatching {
                baseString
                    .replaceRange(startIndex = normalSerializeProperty.textRangeStart, endIndex = normalSerializeProperty.textRangeEnd, replacement = target).toString()
                    .replaceRange(
                        startIndex = advancedSerializeProperty.textRangeStart,
                        endIndex = advancedSerializeProperty.textRangeEnd,
                        replacement = advancedSerializeTextResultList[index]
                    ).toString()
            }.getOrNull()
        }
    }

    /**
     * Unlike the simultaneous version, each range uses its own count, and the result is the cross
     * product: for each advanced value, every normal value in order, so counts 3 and 2 give 6
     * texts.
     */
    fun createAdvancedSerializedTextList(
        baseString: String,
        normalSerializeProperty: SerializeProperty,
        advancedSerializeProperty: SerializeProperty,
        normalSerializeSystemType: SerializeSystemType = SerializeSystemType.DecimalSystem,
        advancedSerializeSystemType: SerializeSystemType = SerializeSystemType.DecimalSystem,
    ): List<String> {
        val normalSerializeText = runCatching { baseString.substring(startIndex = normalSerializeProperty.textRangeStart, endIndex = normalSerializeProperty.textRangeEnd) }.getOrNull()
            ?: return emptyList()
        val advancedSerializeText = runCatching { baseString.substring(startIndex = advancedSerializeProperty.textRangeStart, endIndex = advancedSerializeProperty.textRangeEnd) }.getOrNull()
            ?: return emptyList()

        val normalSerializeTextResultList = Counter.countUp(
            text = normalSerializeText,
            incrementedBy = normalSerializeProperty.incrementedBy,
            count = normalSerializeProperty.count,
            serializeSystemType = normalSerializeSystemType
        )
        val advancedSerializeTextResultList = Counter.countUp(
            text = advancedSerializeText,
            incrementedBy = advancedSerializeProperty.incrementedBy,
            count = advancedSerializeProperty.count,
            serializeSystemType = advancedSerializeSystemType
        )

        // The lambda parameters shadow the substrings of the same name above; inside, they are the
        // counted values.
        return advancedSerializeTextResultList.map { advancedSerializeText ->
            normalSerializeTextResultList.mapNotNull { normalSerializeText ->
                runCatching {
                    baseString.replaceRange(
                        startIndex = normalSerializeProperty.textRangeStart,
                        endIndex = normalSerializeProperty.textRangeEnd,
                        replacement = normalSerializeText
                    ).toString()
                        .replaceRange(
                            startIndex = advancedSerializeProperty.textRangeStart,
                            endIndex = advancedSerializeProperty.textRangeEnd,
                            replacement = advancedSerializeText
                        ).toString()
                }.getOrNull()
            }
        }.flatten()
    }
}
