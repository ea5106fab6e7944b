/*
 * Checks SerializeFacade's three ways of numbering part of a label text and the carry rules of
 * Counter.countUp, which steps a text through letters and digits like an odometer. The cases show
 * a SerializeProperty reaching from a start index to an end index one past the last character,
 * with a step and a count: in the first test 5 and 7 select "08" of "PORT-08". Simultaneous
 * numbering advances both ranges together; advanced numbering makes every combination of the two.
 */
package com.obvovan.ptouch.serialize

import com.obvovan.ptouch.serialize.extension.enableSerialize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SerializeFacadeTest {

    @Test
    fun numbersOneRangeOfTheText() {
        val texts = SerializeFacade.createSerializedTextList("PORT-08", SerializeProperty(5, 7, 1, 4))
        // Four texts stepping by one; 09 carries into 10.
        assertEquals(listOf("PORT-08", "PORT-09", "PORT-10", "PORT-11"), texts)
    }

    @Test
    fun simultaneousPairsBothRangesWithTheNormalCount() {
        val texts = SerializeFacade.createSimultaneousSerializedTextList(
            "A1-B1", SerializeProperty(1, 2, 1, 3), SerializeProperty(4, 5, 2, 9)
        )
        // The second range steps by 2 yet gives only three texts, the count of the first property.
        assertEquals(listOf("A1-B1", "A2-B3", "A3-B5"), texts)
    }

    @Test
    fun advancedGivesEveryCombinationWithTheAdvancedRangeOutside() {
        val texts = SerializeFacade.createAdvancedSerializedTextList(
            "1-A", SerializeProperty(0, 1, 1, 3), SerializeProperty(2, 3, 1, 2)
        )
        // Three values of the first range for each of two of the second, six texts, with the first
        // changing fastest.
        assertEquals(listOf("1-A", "2-A", "3-A", "1-B", "2-B", "3-B"), texts)
    }

    @Test
    fun carriesLikeAnOdometerAndDropsTheLastCarry() {
        assertEquals(listOf("A9", "B0"), Counter.countUp("A9", 1, 2))
        // A carry out of the first character is dropped, so Z9 wraps to A0; letters keep their
        // case.
        assertEquals(listOf("Z9", "A0"), Counter.countUp("Z9", 1, 2))
        assertEquals(listOf("9-z", "0-a"), Counter.countUp("9-z", 1, 2))
        assertEquals(listOf("x", "y", "z", "a"), Counter.countUp("x", 1, 4))
    }

    @Test
    fun symbolsAfterTheLastDigitAreSkippedHoweverManyPrecedeIt() {
        // Only the digit is counted; the symbols on both sides stay as they are.
        assertEquals(listOf("------1-", "------2-"), Counter.countUp("------1-", 1, 2))
    }

    @Test
    fun numberSystemsCountInTheirOwnDigits() {
        assertEquals(listOf("07", "10"), Counter.countUp("07", 1, 2, SerializeSystemType.OctalNumberSystem))
        assertEquals(listOf("09", "0A"), Counter.countUp("09", 1, 2, SerializeSystemType.Hexadecimal))
        assertEquals(listOf("0F", "10"), Counter.countUp("0F", 1, 2, SerializeSystemType.Hexadecimal))
        // In the decimal system a letter is still counted as a letter, so F becomes G.
        assertEquals(listOf("F", "G"), Counter.countUp("F", 1, 2, SerializeSystemType.DecimalSystem))
    }

    @Test
    fun rangesOutsideTheTextAndTextWithoutLettersOrDigitsGiveNothingToCount() {
        assertEquals(emptyList<String>(), SerializeFacade.createSerializedTextList("AB", SerializeProperty(1, 5, 1, 3)))
        // A range past the text's end, or one whose start comes after its end, gives an empty
        // list.
        assertEquals(emptyList<String>(), SerializeFacade.createSerializedTextList("AB", SerializeProperty(2, 1, 1, 3)))
        // With no letter or digit the text is repeated unchanged.
        assertEquals(listOf("--", "--"), Counter.countUp("--", 1, 2))
        assertTrue("a-1".enableSerialize)
        assertFalse("-/".enableSerialize)
        assertFalse("".enableSerialize)
    }
}
