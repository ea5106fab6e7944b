/*
 * Checks and stores the text range that a user selects inside the entity's target text, for either
 * the normal or the advanced range. setup reports a starting selection, and
 * verifySerializeTextRange either writes the new bounds into the entity or rejects them. Both
 * report back through the presenter's callback methods. Ranges are start-inclusive and
 * end-exclusive, so a range whose start equals its end counts as empty.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange

import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeEntity
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange.SerializeTextRangeContracts.Interaction
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange.SerializeTextRangeContracts.InteractionCallback
import com.obvovan.ptouch.serialize.SerializeType
import java.lang.ref.WeakReference
import kotlin.ranges.IntRange

class SerializeTextRangeInteractor : Interaction {

  /**
   * Held weakly so this object keeps no presenter alive; if the reference is cleared, the results
   * are dropped silently.
   */
  override var presenter: WeakReference<InteractionCallback>? = null

  /**
   * For Normal, reports the stored normal bounds; for Advanced, reports the first and last values
   * of the range computed by the entity.
   */
  override fun setup(type: SerializeTextRangeType, entity: SerializeEntity) {
    when (type) {
      SerializeTextRangeType.Normal -> {
        presenter?.get()?.initialSelectionRangeDidCreate(
            entity.normalSerializeProperty.textRangeStart,
            entity.normalSerializeProperty.textRangeEnd)
      }
      SerializeTextRangeType.Advanced -> {
        val initialRange = entity.calcAdvancedSerializeInitialRange()
        presenter?.get()?.initialSelectionRangeDidCreate(
            initialRange.first,
            initialRange.last)
      }
    }
  }

  /**
   * Mutates the entity in place when the range is accepted and then passes that same entity back;
   * on rejection it passes null and leaves the entity unchanged.
   */
  override fun verifySerializeTextRange(
    type: SerializeTextRangeType,
    entity: SerializeEntity,
    start: Int,
    end: Int
  ) {
    var isAccepted = true
    val selectionRange = IntRange(start, end)
    val selectionRangeForNormal =
        IntRange(entity.normalSerializeProperty.textRangeStart,
            entity.normalSerializeProperty.textRangeEnd)
    val selectionRangeForAdvanced =
        IntRange(entity.advancedSerializeProperty.textRangeStart,
            entity.advancedSerializeProperty.textRangeEnd)

    // The selection is rejected when it contains no ASCII letter or digit
    val hasNoAlphanumeric: Boolean = (start until end).none {
      // With start equal to end the range is empty, so none returns true and the selection is
      // rejected; for text "AB-12" with start 2 and end 3, only '-' is checked and the result is
      // rejected.
      entity.targetText[it] in '0'..'9' || entity.targetText[it] in 'a'..'z' || entity.targetText[it] in 'A'..'Z'
    }
    when (type) {
      SerializeTextRangeType.Normal -> {
        if (hasNoAlphanumeric) {
          presenter?.get()?.verifySerializeTextRangeDidEnd(null)
          return
        }
        // A new normal range is checked against the existing advanced range, so the two ranges
        // cannot overlap.
        if (isCorrectRange(selectionRange, selectionRangeForAdvanced, entity.serializeType)) {
          entity.normalSerializeProperty.textRangeStart = start
          entity.normalSerializeProperty.textRangeEnd = end
          // Bounds of 0 and 0 mean that no advanced range is stored yet, so one is filled in from
          // the entity's calculation.
          if (entity.advancedSerializeProperty.textRangeStart == 0 && entity.advancedSerializeProperty.textRangeEnd == 0){
            val initialRange = entity.calcAdvancedSerializeInitialRange()
            entity.advancedSerializeProperty.textRangeStart = initialRange.first
            entity.advancedSerializeProperty.textRangeEnd = initialRange.last
          }
        } else {
          isAccepted = false
        }
      }
      SerializeTextRangeType.Advanced -> {
        if (hasNoAlphanumeric) {
          presenter?.get()?.verifySerializeTextRangeDidEnd(null)
          return
        }
        // A new advanced range is checked against the existing normal range.
        if (isCorrectRange(selectionRange, selectionRangeForNormal, entity.serializeType)) {
          entity.advancedSerializeProperty.textRangeStart = start
          entity.advancedSerializeProperty.textRangeEnd = end
        } else {
          isAccepted = false
        }
      }
    }
    presenter?.get()?.verifySerializeTextRangeDidEnd(if (isAccepted) entity else null)
  }

  /**
   * For SerializeType.Normal only non-emptiness counts; for the other two types the selection must
   * also avoid the comparing range, unless that range is empty.
   */
  private fun isCorrectRange(
    selectionRange: IntRange,
    comparingRange: IntRange,
    serializeType: SerializeType
  ): Boolean {
    return when (serializeType) {
      SerializeType.Normal -> !isBlank(selectionRange)
      SerializeType.Simultaneous, SerializeType.Advanced -> {
        !isBlank(selectionRange) &&
            (isBlank(comparingRange) || isTextRangeNotOverlapped(
                selectionRange,
                comparingRange))
      }
    }
  }

  /**
   * Ranges may touch but not share characters: against 0..3, selection 3..5 passes because 3 <= 3
   * and 3 < 5, while selection 2..5 fails both tests.
   */
  private fun isTextRangeNotOverlapped(selectionRange: IntRange, comparingRange: IntRange): Boolean {
    val isStartNotOverlapped = selectionRange.first < comparingRange.first &&
          selectionRange.endInclusive <= comparingRange.first
    val isEndNotOverlapped = comparingRange.last <= selectionRange.first &&
        comparingRange.last < selectionRange.last
    return isStartNotOverlapped || isEndNotOverlapped
  }

  /**
   * An empty range is one whose start equals its end.
   */
  private fun isBlank(range: IntRange): Boolean {
    return range.first == range.endInclusive
  }
}
