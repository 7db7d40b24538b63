/*
 * Checks that encrypt output sent as hex comes back whole through decodeHex, and how decrypt
 * treats a bad length and empty text.
 */
package Key;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import org.junit.Test;

public class LengthPrefixedCipherTest {

    @Test
    public void encryptedHexReadsBack() throws Exception {
        byte[] text = "a text of some forty bytes, three blocks".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = LengthPrefixedCipher.encrypt(text);
        // Forty bytes of text become 48, which is three 16-byte blocks.
        assertEquals(48, sealed.length);
        assertArrayEquals(text, LengthPrefixedCipher.decodeHex(HexFormat.of().formatHex(sealed)));
    }

    @Test
    public void decryptAnswersNullForBadLengthAndEmptyForEmptyText() throws Exception {
        // Fifteen bytes is no whole block, so decrypt returns null; empty text round trips to an
        // empty array rather than null.
        assertNull(LengthPrefixedCipher.decrypt(new byte[15]));
        assertArrayEquals(new byte[0], LengthPrefixedCipher.decrypt(LengthPrefixedCipher.encrypt(new byte[0])));
    }
}
