package com.pelvanex.myyfyy.utils.idcard

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

// J13's judgement of the ID number. IdentityVerifyDialog itself cannot open with the hidden strings:
// its onInit parses an empty colour (IdentityVerifyDialog.kt:74) and colours 4 chars of an empty notice (:79).
class IdCardValidatorTest {

    @Test
    fun checksumValidIdIsRefusedWithTheHiddenPatternAndWeights() {
        val id = "11010519491231002X" // valid under the published check-digit rule
        assertFalse(IdCardValidator().isValidId(id))
        assertEquals(0, IDCardInfoExtractor(id).age)
    }
}
