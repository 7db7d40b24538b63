/*
 * Turns a string into an int checksum; the cast keeps CRC32's low 32 bits, so values of 2^31 and
 * above come out negative.
 */
package Key;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

class Checksum {
    // CRC32 over the string's UTF-8 bytes.
    static int compute(String s) {
        CRC32 crc = new CRC32();
        crc.update(s.getBytes(StandardCharsets.UTF_8));
        return (int) crc.getValue();
    }
}
