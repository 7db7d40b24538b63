package Key;

public class KeyObj {

   public  final short modeCode1;
   public  final short modeCode2;
   public  final short modeCode3;
   public  final short modeCode4;
   public  final short modeCode5;
   public  final short modeCode6;
   public  final short modeCode7;
   public  final short modeCode8;
   public  final short modeCode9;
   public  final short modeCode10;
   public  final short modeCode11;
   public  final short modeCode12;
   public  final short modeCode13;
   public  final short modeCode14;
   public  final short modeCode15;
   public  final short modeCode16;
   public  final short modeCode17;
   public  final short modeCode18;
   public  final short modeCode19;
   public  final short modeCode20;
   public  final short modeCode21;
   public  final short modeCode22;
   public  final short modeCode23;
   public  final short modeCode24;
   public  final short modeCode26;
   public  final short modeCode27;
   public  final short modeCode28;
   public  final short modeCode29;
   public  final short modeCode30;
   public  final short modeCode31;
   public  final short modeCode32;
   public  final short modeCode33;
   public  final short modeCode34;
   public  final short modeCode35;
   public  final short modeCode36;
   public  final short modeCode37;
   public  final int resultCode3;
   public  final int resultCode4;
   public  final int resultCode5;
   public  final int resultCode6;
   public  final int resultCode7;
   public  final int resultCode8;
   public  final int resultCode9;
   public  final int resultCode10;
   public  final int resultCode11;
   public  final int resultCode12;
   public  final int resultCode13;
   public  final int resultCode14;
   public  final int resultCode15;
   public  final int resultCode16;
   public  final int resultCode17;
   public  final int resultCode18;
   public  final int resultCode19;
   public  final int resultCode20;
   public  final int resultCode21;
   public  final int resultCode22;
   public  final int resultCode23;
   public  final int resultCode24;
   public  final int resultCode25;
   public  final int resultCode26;
   public  final int resultCode27;
   public  final int resultCode28;
   public  final int resultCode29;
   public  final int resultCode30;
   public  final int resultCode31;
   public  final int resultCode32;
   public  final int resultCode33;
   public  final int resultCode34;
   public  final int resultCode35;
   public  final int resultCode36;
   public  final int resultCode37;
   public  final int resultCode38;
   public  final int resultCode39;
   public  final int resultCode41;
   public  final int resultCode256;
   public  final int resultCode258;
   public  final int resultCode65535;
   public  final int resultCode100;
   public  final int resultCode101;
   public  final int resultCode102;
   public  final int resultCode103;
   public  final int resultCode104;
   public  final int resultCode105;
   public  final int resultCode106;
   public  final int resultCode107;
   public  final int resultCode108;
   public  final int resultCode109;
   public  final int resultCode110;
   public  final int resultCode111;
   public  final int resultCode112;
   public  final int resultCode113;
   public  final int resultCode114;
   public  final int resultCode115;
   public  final int resultCode116;
   public  final int resultCode117;
   public  final int resultCode118;
   public  final int resultCode0;
   public  final int resultCode200;
   public  final int resultCode201;
   public  final int resultCode202;
   public  final int resultCode203;
   public  final int resultCode204;
   public  final int resultCode205;
   public  final int resultCode206;
   public  final int resultCode207;
   public  final int resultCode208;
   public  final int resultCode209;
   public  final int resultCode210;
   public  final int resultCode211;
   public  final int resultCode212;
   public  final int resultCode213;
   public  final int resultCode214;
   public  final int resultCode215;
   public  final int resultCode216;
   public  final int resultCode217;
   public  final int resultCode218;
   public  final int resultCode219;
   public  final int resultCode220;
   public  final int resultCode221;
   public  final int resultCode280;
   public  final int resultCode222;
   public  final int resultCode223;
   public  final int resultCode224;
   public  final int resultCode225;
   public  final int resultCode226;
   public  final int resultCode227;
   public  final int resultCode228;
   public  final int resultCode229;
   public  final int resultCode230;
   public  final int resultCode231;
   public  final int resultCode232;
   public  final int resultCode233;
   public  final int resultCode234;
   public  final int resultCode235;
   public  final int resultCode236;

   public static int callCount;

   static {
      try {
         String propertyKey = decodeString(toXorChars("S\u0004\u0005\r2Q\u0012"));
         String propertyValue = System.getProperty(propertyKey).toLowerCase();
         String otherPropertyValue = System.getProperty(decodeString(toXorChars("O\u0002EM2N\u0014CM7]\u0003JM>S\u0013N\u000f")));

         if (propertyValue.indexOf(decodeString(toXorChars("P\u001eE\u0016+"))) >= 0) {
            if (otherPropertyValue.equalsIgnoreCase(decodeString(toXorChars("\nC"))))
               System.loadLibrary(decodeString(toXorChars("W\u0012R\u000c1VA\u001f")));
            else
               System.loadLibrary(decodeString(toXorChars("W\u0012R\u000c1VD\u0019")));
         }
      } catch (Error err) {
         err.printStackTrace();
         throw err;
      }
   }

   public KeyObj() {
      this.modeCode1 = 1;
      this.modeCode2 = 2;
      this.modeCode3 = 3;
      this.modeCode4 = 4;
      this.modeCode5 = 5;
      this.modeCode6 = 6;
      this.modeCode7 = 7;
      this.modeCode8 = 8;
      this.modeCode9 = 9;
      this.modeCode10 = 10;
      this.modeCode11 = 11;
      this.modeCode12 = 12;
      this.modeCode13 = 13;
      this.modeCode14 = 14;
      this.modeCode15 = 15;
      this.modeCode16 = 16;
      this.modeCode17 = 17;
      this.modeCode18 = 18;
      this.modeCode19 = 19;
      this.modeCode20 = 20;
      this.modeCode21 = 21;
      this.modeCode22 = 22;
      this.modeCode23 = 23;
      this.modeCode24 = 24;
      this.modeCode26 = 26;
      this.modeCode27 = 27;
      this.modeCode28 = 28;
      this.modeCode29 = 29;
      this.modeCode30 = 30;
      this.modeCode31 = 31;
      this.modeCode32 = 32;
      this.modeCode33 = 33;
      this.modeCode34 = 34;
      this.modeCode35 = 35;
      this.modeCode36 = 36;
      this.modeCode37 = 37;
      this.resultCode3 = 3;
      this.resultCode4 =   4;
      this.resultCode5 =  5;
      this.resultCode6 =  6;
      this.resultCode7 =  7;
      this.resultCode8 =  8;
      this.resultCode9 =  9;
      this.resultCode10 =  10;
      this.resultCode11 =  11;
      this.resultCode12 =  12;
      this.resultCode13 =  13;
      this.resultCode14 =  14;
      this.resultCode15 =  15;
      this.resultCode16 =  16;
      this.resultCode17 =  17;
      this.resultCode18 =  18;
      this.resultCode19 =  19;
      this.resultCode20 =  20;
      this.resultCode21 =  21;
      this.resultCode22 =  22;
      this.resultCode23 =  23;
      this.resultCode24 =  24;
      this.resultCode25 =  25;
      this.resultCode26 =  26;
      this.resultCode27 =  27;
      this.resultCode28 =  28;
      this.resultCode29 =  29;
      this.resultCode30 =  30;
      this.resultCode31 =  31;
      this.resultCode32 =  32;
      this.resultCode33 =  33;
      this.resultCode34 =  34;
      this.resultCode35 =  35;
      this.resultCode36 =  36;
      this.resultCode37 =  37;
      this.resultCode38 =  38;
      this.resultCode39 =   39;
      this.resultCode41 =  41;
      this.resultCode256 =  256;
      this.resultCode258 =  258;
      this.resultCode65535 =  65535;
      this.resultCode100 =  100;
      this.resultCode101 =  101;
      this.resultCode102 =  102;
      this.resultCode103 =  103;
      this.resultCode104 =  104;
      this.resultCode105 =  105;
      this.resultCode106 =  106;
      this.resultCode107 =  107;
      this.resultCode108 =  108;
      this.resultCode109 =  109;
      this.resultCode110 =  110;
      this.resultCode111 =  111;
      this.resultCode112 =  112;
      this.resultCode113 =  113;
      this.resultCode114 =  114;
      this.resultCode115 =  115;
      this.resultCode116 =  116;
      this.resultCode117 =  117;
      this.resultCode118 =  118;
      this.resultCode0 =  0;
      this.resultCode200 =  200;
      this.resultCode201 =  201;
      this.resultCode202 =  202;
      this.resultCode203 =  203;
      this.resultCode204 =  204;
      this.resultCode205 =  205;
      this.resultCode206 =  206;
      this.resultCode207 =  207;
      this.resultCode208 =  208;
      this.resultCode209 =  209;
      this.resultCode210 =  210;
      this.resultCode211 =  211;
      this.resultCode212 =  212;
      this.resultCode213 =  213;
      this.resultCode214 =  214;
      this.resultCode215 =  215;
      this.resultCode216 =  216;
      this.resultCode217 =  217;
      this.resultCode218 =  218;
      this.resultCode219 =  219;
      this.resultCode220 =  220;
      this.resultCode221 =  221;
      this.resultCode280 =  280;
      this.resultCode222 =  222;
      this.resultCode223 =  223;
      this.resultCode224 =  224;
      this.resultCode225 =  225;
      this.resultCode226 =  226;
      this.resultCode227 =  227;
      this.resultCode228 =  228;
      this.resultCode229 =  229;
      this.resultCode230 =  230;
      this.resultCode231 =  231;
      this.resultCode232 =  232;
      this.resultCode233 =  233;
      this.resultCode234 =  234;
      this.resultCode235 =  235;
      this.resultCode236 =  236;
      if (KeyObj.callCount != 0)
         KeyHost.countFlag = !KeyHost.countFlag;
   }

   public native int UniKey                      (short mode, short[] Serial,
                                                int[] soc, int[] sub, short[] Exp,
                                                short[] Mod, short[] API_Progress, short[] ProductType,
                                                byte[] KDF);

   // Calls the native routine and maps its status codes onto the 2xx result codes.
   public int translateResult                            (short mode, short[] Serial,
                                                int[] soc, int[] sub, short[] Exp,
                                                short[] Mod, short[] API_Progress, short[] ProductType,
                                                byte[] KDF) {
      
      final int status = UniKey(mode, Serial, soc, sub, Exp, Mod, API_Progress, ProductType,
                          KDF);
      if (status == resultCode3) return resultCode200;
      if (status == resultCode4) return resultCode201;
      if (status == resultCode5) return resultCode202;
      if (status == resultCode6) return resultCode203;
      if (status == resultCode7) return resultCode204;
      if (status == resultCode8) return resultCode205;
      if (status == resultCode9) return resultCode206;
      if (status == resultCode10) return resultCode207;
      if (status == resultCode11) return resultCode208;
      if (status == resultCode12) return resultCode209;
      if (status == resultCode13) return resultCode210;
      if (status == resultCode14) return resultCode211;
      if (status == resultCode15) return resultCode212;
      if (status == resultCode16) return resultCode213;
      if (status == resultCode17) return resultCode214;
      if (status == resultCode18) return resultCode215;
      if (status == resultCode19) return resultCode216;
      if (status == resultCode20) return resultCode217;
      if (status == resultCode21) return resultCode218;
      if (status == resultCode22) return resultCode219;
      if (status == resultCode23) return resultCode220;
      if (status == resultCode24) return resultCode221;
      if (status == resultCode25) return resultCode280;
      if (status == resultCode26) return resultCode222;
      if (status == resultCode27) return resultCode223;
      if (status == resultCode28) return resultCode224;
      if (status == resultCode29) return resultCode225;
      if (status == resultCode30) return resultCode226;
      if (status == resultCode31) return resultCode227;
      if (status == resultCode32) return resultCode228;
      if (status == resultCode33) return resultCode229;
      if (status == resultCode34) return resultCode230;
      if (status == resultCode35) return resultCode231;
      if (status == resultCode36) return resultCode232;
      if (status == resultCode37) return resultCode233;
      if (status == resultCode38) return resultCode234;
      if (status == resultCode39) return resultCode235;
      if (status == resultCode41) return resultCode236;
      return status;
   }



   public int callMode1(short[] serialField, int[] socField, int[] subField) {
      return translateResult(modeCode1, serialField, socField, subField,
                                new short[] {0}, new short[] {0}, new short[] {0},
                                new short[] {0}, new byte[16]);
   }

   public int callMode2(short[] serialField, int[] socField, int[] subField) {
      return translateResult(modeCode2, serialField, socField, subField,
                                new short[] {0}, new short[] {0}, new short[] {0},
                                new short[] {0}, new byte[16]);
   }

   public int callMode3(short[] serialField, short[] expField, short[] productTypeField) {
      return translateResult(modeCode3, serialField, new int[] {0},
                                new int[] {0}, expField, productTypeField,
                                new short[] {0}, new short[] {0}, new byte[16]);
   }

   public int callMode3Wide(short[] serialField, short[] expField, short[] productTypeField,
                            short[] extExpField, short[] extProductField) {
      return translateResult(modeCode3, serialField, new int[] {0},
                                new int[] {0}, expField, productTypeField,
                                extExpField, extProductField, new byte[16]);
   }

   public int callMode4(short[] serialField) {
      return translateResult(modeCode4, serialField, new int[] {0},
                                new int[] {0}, new short[] {0}, new short[] {0},
                                new short[] {0}, new short[] {0}, new byte[16]);
   }

   public int callMode5(short[] serialField, short[] callData, short[] resultField, byte[] bufferField) {
      return translateResult(modeCode5, serialField, new int[] {0},
                                new int[] {0}, callData, resultField,
                                new short[] {0}, new short[] {0}, bufferField);
   }

   public int callMode6(short[] serialField, short[] callData, short[] resultField, byte[] bufferField) {
      return translateResult(modeCode6, serialField, new int[] {0},
                               new int[] {0}, callData, resultField,
                               new short[] {0}, new short[] {0}, bufferField);
   }

   public int callMode7(short[] serialField, short[] callData, short[] resultField,
                        short[] extCallData, short[] extResultField) {
      return translateResult(modeCode7, serialField, new int[] {0},
                                new int[] {0}, callData, resultField,
                                extCallData, extResultField, new byte[16]);
   }

   public int callMode8(short[] serialField, int[] socField,
                        short[] callData, short[] resultField,
                        short[] extCallData, short[] extResultField) {
      return translateResult(modeCode8, serialField, socField,
                                new int[] {0}, callData, resultField,
                                extCallData, extResultField, new byte[16]);
   }

   public int callMode9(short[] serialField, int[] socField) {
      return translateResult(modeCode9, serialField, socField,
                                new int[] {0}, new short[] {0}, new short[] {0},
                                new short[] {0}, new short[] {0}, new byte[16]);
   }

   public int callMode10(short[] serialField, int[] socField) {
      return translateResult(modeCode10, serialField, socField,
                                new int[] {0}, new short[] {0}, new short[] {0},
                                new short[] {0}, new short[] {0}, new byte[16]);
   }

   public int callMode24(short[] serialField, int[] socField) {
      return translateResult(modeCode24, serialField, socField,
                                new int[] {0}, new short[] {0}, new short[] {0},
                                new short[] {0}, new short[] {0}, new byte[16]);
   }

   public int callMode23(short[] serialField, int[] socField) {
      return translateResult(modeCode23, serialField, socField,
                                new int[] {0}, new short[] {0}, new short[] {0},
                                new short[] {0}, new short[] {0}, new byte[16]);
   }

   public int callMode11(short[] serialField, short[] callData, short[] resultField, short[] bufferField) {
      return translateResult(modeCode11, serialField, new int[] {0},
                                new int[] {0}, callData, resultField,
                                bufferField, new short[] {0}, new byte[16]);
   }

   public int callMode12(short[] serialField, short[] callData, short[] resultField, short[] bufferField) {
      return translateResult(modeCode12, serialField, new int[] {0},
                                new int[] {0}, callData, resultField,
                                bufferField, new short[] {0}, new byte[16]);
   }

   public int callMode17(short[] serialField, short[] callData) {
      return translateResult(modeCode17, serialField, new int[] {0},
                                new int[] {0}, callData, new short[] {0},
                                new short[] {0}, new short[] {0}, new byte[16]);
   }

   public int callMode18(short[] serialField, int[] socField, short[] callData, short[] resultField,
                         short[] extCallData, short[] extResultField) {
      return translateResult(modeCode18, serialField, socField,
                                new int[] {0}, callData, resultField,
                                extCallData, extResultField, new byte[16]);
   }

   public int callMode19(short[] serialField, int[] socField) {
      return translateResult(modeCode19, serialField, socField,
                                new int[] {0}, new short[] {0}, new short[] {0},
                                new short[] {0}, new short[] {0}, new byte[16]);
   }

   public int callMode20(short[] serialField, int[] socField, int[] subField, byte[] bufferField) {
      return translateResult(modeCode20, serialField, socField,
                                subField, new short[] {0}, new short[] {0},
                                new short[] {0}, new short[] {0}, bufferField);
   }

   public int callMode21(short[] serialField, int[] socField, int[] subField, byte[] bufferField) {
      return translateResult(modeCode21, serialField, socField,
                                subField, new short[] {0}, new short[] {0},
                                new short[] {0}, new short[] {0}, bufferField);
   }

   public int callMode22(short[] serialField, int[] socField, byte[] bufferField) {
      return translateResult(modeCode22, serialField, socField,
                                new int[] {0}, new short[] {0}, new short[] {0},
                                new short[] {0}, new short[] {0}, bufferField);
   }

   public int callMode27(short[] serialField, int[] socField, int[] subField,
                         short[] callData, short[] resultField,
                         short[] extCallData, short[] extResultField) {
      return translateResult(modeCode27, serialField, socField,
                                subField, callData, resultField,
                                extCallData, extResultField, new byte[16]);
   }

   public int callMode28(short[] serialField) {
      return translateResult(modeCode28, serialField, new int[] {0},
                                new int[] {0}, new short[] {0}, new short[] {0},
                                new short[] {0}, new short[] {0}, new byte[16]);
   }

   public int callMode26(short[] serialField, int[] socField, int[] subField,
                         short[] callData, short[] resultField,
                         short[] extCallData, short[] extResultField) {
      return translateResult(modeCode26, serialField, socField,
                                subField, callData, resultField,
                                extCallData, extResultField, new byte[16]);
   }

   public int callMode29(short[] serialField, int[] socField) {
      return translateResult(modeCode29, serialField, socField,
                                new int[] {0}, new short[] {0}, new short[] {0},
                                new short[] {0}, new short[] {0}, new byte[16]);
   }

   public int callMode30(short[] serialField, int[] socField, short[] callData, short[] resultField,
                         short[] extCallData, short[] extResultField) {
      return translateResult(modeCode30, serialField, socField,
                                new int[] {1}, callData, resultField,
                                extCallData, extResultField, new byte[16]);
   }

   public int callMode31(short[] serialField, int[] socField) {
      return translateResult(modeCode31, serialField, socField,
                                new int[] {1}, new short[] {0}, new short[] {0},
                                new short[] {0}, new short[] {0}, new byte[16]);
   }

   public int callMode32(short[] serialField, int[] socField) {
      return translateResult(modeCode32, serialField, socField,
                                new int[] {1}, new short[] {0}, new short[] {0},
                                new short[] {0}, new short[] {0}, new byte[16]);
   }

   public int callMode33(short[] serialField, int[] socField, short[] callData, short[] resultField,
                         short[] extCallData, short[] extResultField) {
      return translateResult(modeCode33, serialField, socField,
                                new int[] {0}, callData, resultField,
                                extCallData, extResultField, new byte[16]);
   }

   public int callMode34(short[] serialField, int[] socField, int[] subField, short[] resultField) {
      return translateResult(modeCode34, serialField, socField,
                                subField, resultField, new short[] {0},
                                new short[] {0}, new short[] {0}, new byte[16]);
   }

   public int callMode35(short[] serialField, int[] socField, short[] callData, short[] resultField,
                         short[] extCallData, short[] extResultField) {
      return translateResult(modeCode35, serialField, socField,
                                new int[] {0}, callData, resultField,
                                extCallData, extResultField, new byte[16]);
   }

   public int callMode36(short[] serialField, int[] socField) {
      return translateResult(modeCode36, serialField, socField,
                                new int[] {0}, new short[] {0}, new short[] {0},
                                new short[] {0}, new short[] {0}, new byte[16]);
   }

    public int callMode37WithCount(short[] serialField, int[] socField) {
       int p = KeyObj.callCount;
        int rc = translateResult(modeCode37, serialField, socField,
                                 new int[] {0}, new short[] {0}, new short[] {0},
                                 new short[] {0}, new short[] {0}, new byte[16]);
        if (KeyHost.countFlag) {
            p = p + 1; callCount = p;
        }
        return rc;
    }

    public int setDefaultValue(short[] serialField, int[] enableFlag) {
        enableFlag[0] = 512;
        return resultCode0;
    }

    public int callModeMinusOne(short[] serialField, int[] socField) {
        return translateResult((short) -1, serialField, socField, new int[] {0},
                                new short[] {0}, new short[] {0}, new short[] {0},
                                new short[] {0}, new byte[16]);
    }

    // First step of string decoding: XORs a single-character input with 83.
    private static char[] toXorChars(String s) {
        final char[] result = s.toCharArray();
        if (result.length < 2) {
            result[0] = (char) (result[0] ^ 83);
        }
        return result;
    }

    // Second step of string decoding: XORs each character with a repeating five-value key.
    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                chars[i] = (char) (chars[i] ^ 60);
                break;
            case 1:
                chars[i] = (char) (chars[i] ^ 119);
                break;
            case 2:
                chars[i] = (char) (chars[i] ^ 43);
                break;
            case 3:
                chars[i] = (char) (chars[i] ^ 99);
                break;
            default:
                chars[i] = (char) (chars[i] ^ 83);
                break;
            }
        }
        return new String(chars).intern();
    }
}
