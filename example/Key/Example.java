/*
 * Single-element arrays serve as out parameters for the KeyObj calls. The encrypted bytes travel
 * as hex text and come back through decodeHex. Ki supplies the KeyCipher and LicenseState that the
 * static callVerifyKey helpers take as their first argument.
 */
package Key;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

// Runs each of the library's jobs once and prints what came back.
public class Example {
    public static void main(String[] args) throws Exception {
        KeyObj key = new KeyObj();
        System.out.println("callMode1: " + key.callMode1(new short[1], new int[1], new int[1]));
        int[] enableFlag = new int[1];
        key.setDefaultValue(new short[1], enableFlag);
        // setDefaultValue reports through enableFlag[0], so the array has to exist before the
        // call.
        System.out.println("setDefaultValue enable flag: " + enableFlag[0]);

        // Per LengthPrefixedCipherTest, the output length is a multiple of 16 bytes: a 40-byte
        // text becomes 48.
        byte[] sealed = LengthPrefixedCipher.encrypt("Hello, key.".getBytes(StandardCharsets.UTF_8));
        String hex = HexFormat.of().formatHex(sealed);
        System.out.println("encrypted: " + hex);
        System.out.println("decodeHex: " + new String(LengthPrefixedCipher.decodeHex(hex), StandardCharsets.UTF_8));

        PropertyStore.logStreamTo(System.out);

        Ki ki = new Ki(1);
        short[] output = new short[5];
        boolean accepted = KeyCipher.callVerifyKey(ki.keyCipher, new short[] { 1, 2, 3, 4, 5 },
                new short[] { 10, 20, 30, 40, 50 }, output);
        System.out.println("KeyCipher verifyKey: " + accepted);
        // Per KiTest, a true first argument yields 3 and a false one yields 2. Both calls here
        // share one state.
        System.out.println("LicenseState fresh: " + LicenseState.callVerifyKey(ki.licenseState, true, 1L, 2L, 3L, "id", "key"));
        System.out.println("LicenseState failed: " + LicenseState.callVerifyKey(ki.licenseState, false, 1L, 2L, 3L, "id", "key"));
    }
}
