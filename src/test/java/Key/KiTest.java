/*
 * Exercises KeyCipher and LicenseState through their static call and get helpers, each test
 * starting from a fresh Ki seeded with 7. Most LicenseState tests first open a license with
 * callVerifyKey(true, ...). They then check how failures, refreshes, validity touches, direct
 * writes, step advances and reset change the state code, id, tokens, flags and checksum.
 */
package Key;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KiTest {

    @Test
    public void keyCipherRefusesWrongResponse() {
        Ki ki = new Ki(7);
        // Nines prefilled in output reveal whether a refused check wrote anything.
        short[] output = { 9, 9, 9, 9, 9 };
        assertFalse(KeyCipher.callVerifyKey(ki.keyCipher, new short[] { 1, 2, 3, 4, 5 },
                new short[] { 1, 2, 3, 4, 5 }, output));
        assertArrayEquals(new short[] { 9, 9, 9, 9, 9 }, output);
    }

    @Test
    public void verifyKeyGivesThreeWhenFreshAndTwoWhenFailed() {
        LicenseState state = new Ki(7).licenseState;
        assertEquals(3, LicenseState.callVerifyKey(state, true, 1L, 2L, 3L, "id", "key"));
        assertEquals(2, LicenseState.callVerifyKey(state, false, 1L, 2L, 3L, "id", "key"));
    }

    @Test
    public void fifthFailureClearsIdAndTokens() {
        LicenseState state = new Ki(7).licenseState;
        LicenseState.callVerifyKey(state, true, 1L, 2L, 3L, "id", "key");
        // Four failures after a success keep the id and tokenA, which is the second long (2); the
        // fifth failure clears the id and both tokens.
        for (int i = 0; i < 4; i++) {
            LicenseState.callVerifyKey(state, false, 0L, 0L, 0L, "", "");
        }
        assertEquals("id", LicenseState.getLicenseId(state));
        assertEquals(2L, LicenseState.getTokenA(state));
        LicenseState.callVerifyKey(state, false, 0L, 0L, 0L, "", "");
        assertEquals("", LicenseState.getLicenseId(state));
        assertEquals(0L, LicenseState.getTokenA(state));
        assertEquals(0L, LicenseState.getTokenB(state));
    }

    @Test
    public void refreshStateDemotesAfterSixthMiss() {
        LicenseState state = new Ki(7).licenseState;
        LicenseState.callVerifyKey(state, true, 10L, 2L, 3L, "id", "key");
        for (int i = 0; i < 5; i++) {
            // With the same arguments, callRefreshState keeps state 3 for five calls and gives 2
            // on the sixth; the checksum still matches afterwards.
            assertEquals(3, LicenseState.callRefreshState(state, false, 10L, 99L));
        }
        assertEquals(2, LicenseState.callRefreshState(state, false, 10L, 99L));
        assertTrue(LicenseState.callVerifyChecksum(state));
    }

    @Test
    public void touchValidityKeepsOrDemotesALicensedState() {
        LicenseState state = new Ki(7).licenseState;
        // Before any verify, a touch returns 0 and leaves validity expired. After a verify, a true
        // touch returns 3 and stores 42 as tokenA, while a false touch returns 2 and keeps 42
        // rather than 43.
        assertEquals(0, LicenseState.callTouchValidity(state, true, 42L));
        assertTrue(LicenseState.callIsValidityExpired(state));
        LicenseState.callVerifyKey(state, true, 1L, 2L, 3L, "id", "key");
        assertEquals(3, LicenseState.callTouchValidity(state, true, 42L));
        assertEquals(42L, LicenseState.getTokenA(state));
        assertFalse(LicenseState.callIsValidityExpired(state));
        assertEquals(2, LicenseState.callTouchValidity(state, false, 43L));
        assertEquals(42L, LicenseState.getTokenA(state));
    }

    @Test
    public void stateWrittenWithoutChecksumEndsGrace() {
        LicenseState state = new Ki(7).licenseState;
        LicenseState.callVerifyKey(state, true, 1L, 2L, 3L, "id", "key");
        assertFalse(LicenseState.callIsGraceExpired(state));
        // Writing state 2 directly makes grace read as expired, although verifyKey had just opened
        // it; the test name ties this to the checksum not being rewritten.
        LicenseState.setState(state, 2);
        assertTrue(LicenseState.callIsGraceExpired(state));
    }

    @Test
    public void advanceStepWraps() {
        LicenseState state = new Ki(7).licenseState;
        // 127 advances give 1016, so each advance adds 8; the 128th would reach 1024 and returns 0
        // instead.
        for (int i = 0; i < 127; i++) {
            LicenseState.callAdvanceStep(state);
        }
        assertEquals(1016, LicenseState.getStep(state));
        assertEquals(0, LicenseState.callAdvanceStep(state));
    }

    @Test
    public void resetPutsAVerifiedStateBack() {
        LicenseState state = new Ki(7).licenseState;
        LicenseState.callVerifyKey(state, true, 1L, 2L, 3L, "id", "key");
        LicenseState.callAdvanceStep(state);
        // Reset restores state 0, an empty id, zero tokens and step, all three expiry checks true
        // and a matching checksum, but keeps seed 7.
        LicenseState.callReset(state);
        assertEquals(0, LicenseState.getState(state));
        assertEquals("", LicenseState.getLicenseId(state));
        assertEquals(0L, LicenseState.getTokenA(state));
        assertEquals(0L, LicenseState.getTokenB(state));
        assertEquals(0, LicenseState.getStep(state));
        assertTrue(LicenseState.callIsGraceExpired(state));
        assertTrue(LicenseState.callIsRecheckDue(state));
        assertTrue(LicenseState.callIsValidityExpired(state));
        assertTrue(LicenseState.callVerifyChecksum(state));
        assertEquals(7, LicenseState.getSeed(state));
    }
}
