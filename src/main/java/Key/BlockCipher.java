/*
 * Encrypts or decrypts exactly one 16-byte AES block in ECB mode without padding, reading and
 * writing at the given offsets; makeKey wraps the raw key bytes for those calls.
 */
package Key;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// One 16-byte block at a time with the JDK's AES, for LengthPrefixedCipher.
class BlockCipher {
    static int controlFlag;

    static Object makeKey(byte[] key) {
        return new SecretKeySpec(key, "AES");
    }

    static void blockEncrypt(byte[] in, int inOffset, byte[] out, int outOffset, Object key) throws GeneralSecurityException {
        run(Cipher.ENCRYPT_MODE, in, inOffset, out, outOffset, key);
    }

    static void blockDecrypt(byte[] in, int inOffset, byte[] out, int outOffset, Object key) throws GeneralSecurityException {
        run(Cipher.DECRYPT_MODE, in, inOffset, out, outOffset, key);
    }

    private static void run(int mode, byte[] in, int inOffset, byte[] out, int outOffset, Object key) throws GeneralSecurityException {
        // A new Cipher per call means no state carries from one block to the next.
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, (SecretKeySpec) key);
        // Needs 16 readable bytes from inOffset and 16 writable bytes from outOffset, or the JDK
        // throws.
        cipher.doFinal(in, inOffset, 16, out, outOffset);
    }
}
