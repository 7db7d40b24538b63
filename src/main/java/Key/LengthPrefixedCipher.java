package Key;

import java.security.InvalidKeyException;

public final class LengthPrefixedCipher {
    private static final String[] hexKeyData;
    private static Object[] roundKeys;
    private static String[] errorMessages = {fromXorChars(toXorChars("\u0008W\u007f\u001c:\u0010\u0012kU \u0010[h[")), fromXorChars(toXorChars("\u0008W\u007f\u001c?\u0006\\aH;C[u\u001c=\u000cF&J2\u000f[b"))};

    static {
        hexKeyData = new String[]{
                fromXorChars(toXorChars(" \u00062\u0004dQw3z`!wDz\u0015StD\u0005\u0015R\u00054}\u0017!\u0006Cx\u0016\"\u0004?z\u0016[\u0005D}\u0016Q\u00047}\u0016\"\n0\u000fg's1\u000b\u0016 \u0003Ex\u0015!\u00055\u0009"))
        };
        roundKeys = null;
        try {
            roundKeys = new Object[hexKeyData.length];
            for (int i = 0; i < roundKeys.length; i++) {
                byte[] keyBytes = loadKeyBytes(i);
                roundKeys[i] = makeKey(keyBytes);
            }
        } catch (Exception e) {
            roundKeys = null;
        }
    }

    private static int hexDigitValue(byte b) {
        int value;
        if (b < 48 || b > 57) {
            if (b >= 65 && b <= 70) {
                value = b - 65 + 10;
            } else if (b >= 97 && b <= 102) {
                value = b - 97 + 10;
            } else {
                value = -1;
            }
        } else {
            value = b - 48;
        }
        return value;
    }

    // Reads the key as hex when every byte is a hex digit, else as raw bytes; zero-padded to 32 bytes.
    private static byte[] loadKeyBytes(int index) {
        byte[] keyBytes = null;
        byte[] keyDataBytes = null;
        try {
            if (index < 0 || index >= hexKeyData.length) {
                index = hexKeyData.length - 1;
            }
            keyDataBytes = hexKeyData[index].getBytes();
            keyBytes = new byte[32];
            boolean isHex = true;
            int i;
            for (i = 0; i < keyDataBytes.length; i++) {
                if (hexDigitValue(keyDataBytes[i]) < 0) {
                    isHex = false;
                    break;
                }
            }
            if (isHex) {
                i = 0;
                int pos = 0;
                while (i < keyBytes.length && pos < keyDataBytes.length - 1) {
                    int hi = hexDigitValue(keyDataBytes[pos++]);
                    int lo = hexDigitValue(keyDataBytes[pos++]);
                    if (hi < 0 || lo < 0) {
                        break;
                    }
                    keyBytes[i++] = (byte) ((hi << 4) | lo);
                }
            } else {
                for (i = 0; i < keyDataBytes.length; i++) {
                    keyBytes[i] = keyDataBytes[i];
                }
            }
            while (i < keyBytes.length) {
                keyBytes[i++] = 0;
            }
            keyDataBytes = null;
        } catch (Throwable th) {
            return null;
        }
        return keyBytes;
    }


    private static synchronized Object makeKey(byte[] key) throws InvalidKeyException {
        if (key == null) {
            throw new InvalidKeyException(errorMessages[0]);
        } else if (key.length % 4 != 0 || key.length / 4 > 8) {
            throw new InvalidKeyException(errorMessages[1]);
        } else {
            return BlockCipher.makeKey(key);
        }
    }

    public static byte[] encrypt(byte[] data) throws Exception {
        int flag = BlockCipher.controlFlag;
        byte blockSize = 16;
        if (data == null) {
            return null;
        }
        Object key = roundKeys[0];
        int length = data.length + 6;
        if (length % blockSize > 0 && flag == 0) {
            length = (length + blockSize) - (length % blockSize);
        }
        byte[] block = new byte[length];
        // 4-byte little-endian length prefix
        block[0] = (byte) (data.length & 255);
        block[1] = (byte) ((data.length & 65280) >> 8);
        block[2] = (byte) ((data.length & 16711680) >> 16);
        block[3] = (byte) ((data.length & ~0xffffff) >> 24);
        System.arraycopy(data, 0, block, 4, data.length);
        int i = data.length + 6;
        while (i < length) {
            block[i] = (byte) 0;
            i++;
            if (flag != 0) {
                break;
            }
        }
        int offset = 0;
        while (offset < block.length) {
            if (flag != 0) {
                return block;
            }
            BlockCipher.blockEncrypt(block, offset, block, offset, key);
            offset += blockSize;
        }
        return block;
    }

    public static byte[] decrypt(byte[] data) throws Exception {
        int flag = BlockCipher.controlFlag;
        if (data == null || data.length % 16 != 0) {
            return null;
        }
        Object key = roundKeys[0];
        byte[] result = new byte[data.length];
        int offset = 0;
        while (offset < data.length) {
            BlockCipher.blockDecrypt(data, offset, result, offset, key);
            offset += 16;
            if (flag != 0) {
                return null;
            }
        }
        if (result != null && result.length > 4) {
            // read the 4-byte little-endian length prefix
            int realLength = (result[0] & 255) | ((result[1] & 255) << 8) | ((result[2] & 255) << 16) | ((result[3] & 255) << 24);
            if (realLength >= 0 && realLength <= result.length - 4) {
                byte[] payload = new byte[realLength];
                System.arraycopy(result, 4, payload, 0, realLength);
                return payload;
            }
        }
        return null;
    }

    public static byte[] decodeHex(String data) throws Exception {
        int flag = BlockCipher.controlFlag;
        byte[] byteArray = new byte[(data.length() / 2)];
        int i = 0;
        int index = 0;
        while (index < byteArray.length) {
            int high = data.charAt(i++);
            int low = data.charAt(i++);
            // letters count as base-36 digits (A/a = 10)
            if (high >= '0' && high <= '9') {
                high -= 48;
            } else if (high >= 'A' && high <= 'Z') {
                high -= 55;
            } else if (high >= 'a' && high <= 'z') {
                high -= 87;
            }
            if (low >= '0' && low <= '9') {
                low -= 48;
            } else if (low >= 'A' && low <= 'Z') {
                low -= 55;
            } else if (low >= 'a' && low <= 'z') {
                low -= 87;
            }
            byteArray[index] = (byte) ((high << 4) | low);
            index++;
            if (flag != 0) {
                break;
            }
        }
        return decrypt(byteArray);
    }

    private static char[] toXorChars(String inStr) {
        char[] chars = inStr.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x53;
        }
        return chars;
    }

    // XOR each char with a repeating 5-value key
    private static String fromXorChars(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }
}
