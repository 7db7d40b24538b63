/*
 * Runs a 200-round bit-mixing transform over five 8-bit values and a five-value key, and uses it
 * to check a presented key. verifyKey encrypts one input twice, once under each instance vector,
 * compares the first result with the caller's key, and copies the second result into the caller's
 * output only when every value matches. Both methods return false on null arrays, on arrays
 * shorter than five and on any thrown exception. The static bridge at the end is how other package
 * classes reach verifyKey.
 */
package Key;

class KeyCipher
{
	final Ki owner;

	// Round count, the two key vectors (placeholder values) and the lookup tables of the cipher.
    private final int rounds;
    private final short[] initVectorA;
    private final short[] initVectorB;
    /**
     * mixTableA to mixTableD have 32 entries, so 5-bit indices fit them. mixTableE, mixTableF and
     * mixTableG2 have 16 entries and take only 4-bit indices.
     */
    private final byte[] mixTableA;
    private final byte[] mixTableB;
    private final byte[] mixTableC;
    private final byte[] mixTableD;
    private final byte[] mixTableE;
    private final byte[] mixTableF;
    private final byte[] mixTableG2;

	private KeyCipher(final Ki owner) {
		this.owner = owner;
		this.rounds = 200;
		this.initVectorA = new short[] { 0, 0, 0, 0, 0 };
		this.initVectorB = new short[] { 0, 0, 0, 0, 0 };
		this.mixTableA = new byte[] { 1, 0, 1, 0, 0, 0, 1, 1, 0, 0, 1, 1, 0, 1, 0, 1, 1, 0, 1, 0, 1, 1, 0, 0, 0, 1, 0,
				1, 1, 1, 0, 0 };
		this.mixTableB = new byte[] { 0, 1, 1, 1, 0, 1, 0, 0, 0, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 0, 1, 1, 0, 0, 0, 0, 1,
				1, 0, 1, 0, 1 };
		this.mixTableC = new byte[] { 1, 0, 0, 0, 1, 0, 1, 1, 1, 1, 0, 1, 0, 0, 0, 1, 1, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0,
				1, 1, 1, 0, 1 };
		this.mixTableD = new byte[] { 0, 1, 0, 1, 1, 0, 1, 0, 1, 1, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 0, 1, 1, 0, 1, 0,
				1, 1, 0, 1, 0 };
		this.mixTableE = new byte[] { 1, 1, 1, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 1, 1 };
		this.mixTableF = new byte[] { 0, 1, 0, 0, 1, 1, 1, 0, 0, 1, 1, 1, 0, 0, 1, 0 };
		this.mixTableG2 = new byte[] { 0, 1, 3, 3, 2, 1, 2, 0, 0, 2, 1, 2, 3, 3, 1, 0 };
	}

    /**
     * Encrypts input under key into output and returns true on success. x0..x4 form a 40-bit state
     * register and k0..k4 a 40-bit key register. Each round squeezes bits from both registers
     * through the tables into a 2-bit value, which is shifted in at the top of the state. The
     * caller's input and key arrays are masked in place but never shifted, because only the local
     * copies move.
     */
    private boolean encryptBlock(final short[] input, short[] key, short[] output) {
        // When KeyObj.callCount is nonzero, the loops below stop after one pass and the round loop
        // returns in its first round; the full transform runs only when it is zero.
        final int flag = KeyObj.callCount;
        
        try {
        	if (input == null || key == null || output == null)
        		return false;
        	
        	{
        		// The index is reset only when a loop runs to its end.
        		int idx = 0;
        		// Masks each input value to its low 8 bits, so the later shifts that OR in 128
        		// keep every value inside one byte. The caller sees this change.
        		while (true) {
        			if (idx >= input.length) {
        				idx = 0;
        				break;
        			}
                    input[idx] &= 255;
                    idx++;
                    if (flag != 0) {
                        break;
                    }
                }
        		while (true) {
        			if (idx >= key.length) {
        				idx = 0;
        				break;
        			}
                    key[idx] &= 255;
                    idx++;
                    if (flag != 0) {
                        break;
                    }
                }
        		// Output is zeroed before the length check, so it is cleared even when the call
        		// then fails.
        		while (idx < output.length) {
                    output[idx] = 0;
                    idx++;
                    if (flag != 0) {
                        return false;
                    }
                    if (flag != 0) {
                        break;
                    }
                }
        		
        		// This check comes after the masking, so arrays of one to four values are still
        		// masked and zeroed before false is returned. Values past the fifth are masked but
        		// otherwise ignored.
        		if (input.length < 5 || key.length < 5 || output.length < 5) {
        			return false;
        		}
        		
				// Pack input
				short x0 = input[0];
				short x1 = input[1];
				short x2 = input[2];
				short x3 = input[3];
				short x4 = input[4];

				// Pack key
				short k0 = key[0];
				short k1 = key[1];
				short k2 = key[2];
				short k3 = key[3];
				short k4 = key[4];

				// Countdown to the next key-register shift. The first shift comes in round 2 and
				// the counter is then reset to 3, so shifts fall in rounds 2, 5, 8 ... 200, which
				// is 67 in all.
				short rounds = 2;
        		
        		for (int j = 1; j <= 200; ++j) {
                    int k5;
                    final boolean k4f;
                    // Bit 0 of x4, k4, x3, k3 and x2 becomes bits 4 down to 0 of k5. For example,
                    // x4=1, k4=0, x3=1, k3=0 and x2=1 give k5 = 16+4+1 = 21.
                    k4f = (x4 & 1) == 1;
                    if (flag != 0) {
                    	return k4f;
                    }
                    if (k4f) {
                    	k5 = 0 | 16;
                    }
                    else {
                        k5 = 0;
                    }
                    if ((k4 & 1) == 1) {
                        k5 |= 8;
                    }
                    if ((x3 & 1) == 1) {
                        k5 |= 4;
                    }
                    if ((k3 & 1) == 1) {
                        k5 |= 2;
                    }
                    if ((x2 & 1) == 1) {
                        k5 |= 1;
                    }
                    
                    // k6 and k8 take bit 0 and bit 1 of k2, x1, k1 and k0 and leave out x0, so
                    // they stay within 0 to 15 and can index the 16-entry mixTableE.
                    int k6 = 0;
                    if ((k2 & 1) == 1) {
                        k6 |= 8;
                    }
                    if ((x1 & 1) == 1) {
                        k6 |= 4;
                    }
                    if ((k1 & 1) == 1) {
                        k6 |= 2;
                    }
                    if ((k0 & 1) == 1) {
                        k6 |= 1;
                    }
                    
                    // Bit positions 1 to 7 repeat one pattern. k7, k9 ... k19 take bit b of x4,
                    // k4, x3, k3 and x2. k8, k10 ... k20 take bit b of k2, x1, k1 and k0, and from
                    // b = 2 on they also take x0 as their bit 1.
                    int k7 = 0;
                    if ((x4 & 2) == 2) {
                        k7 |= 16;
                    }
                    if ((k4 & 2) == 2) {
                        k7 |= 8;
                    }
                    if ((x3 & 2) == 2) {
                        k7 |= 4;
                    }
                    if ((k3 & 2) == 2) {
                        k7 |= 2;
                    }
                    if ((x2 & 2) == 2) {
                        k7 |= 1;
                    }
                    
                    int k8 = 0;
                    if ((k2 & 2) == 2) {
                        k8 |= 8;
                    }
                    if ((x1 & 2) == 2) {
                        k8 |= 4;
                    }
                    if ((k1 & 2) == 2) {
                        k8 |= 2;
                    }
                    if ((k0 & 2) == 2) {
                        k8 |= 1;
                    }
                    
                    int k9 = 0;
                    if ((x4 & 4) == 4) {
                        k9 |= 16;
                    }
                    if ((k4 & 4) == 4) {
                        k9 |= 8;
                    }
                    if ((x3 & 4) == 4) {
                        k9 |= 4;
                    }
                    if ((k3 & 4) == 4) {
                        k9 |= 2;
                    }
                    if ((x2 & 4) == 4) {
                        k9 |= 1;
                    }
                    
					int k10 = 0;
					if ((k2 & 4) == 4) {
						k10 |= 16;
					}
					if ((x1 & 4) == 4) {
						k10 |= 8;
					}
					if ((k1 & 4) == 4) {
						k10 |= 4;
					}
					if ((x0 & 4) == 4) {
						k10 |= 2;
					}
					if ((k0 & 4) == 4) {
						k10 |= 1;
					}

					int k11 = 0;
					if ((x4 & 8) == 8) {
						k11 |= 16;
					}
					if ((k4 & 8) == 8) {
						k11 |= 8;
					}
					if ((x3 & 8) == 8) {
						k11 |= 4;
					}
					if ((k3 & 8) == 8) {
						k11 |= 2;
					}
					if ((x2 & 8) == 8) {
						k11 |= 1;
					}

					int k12 = 0;
					if ((k2 & 8) == 8) {
						k12 |= 16;
					}
					if ((x1 & 8) == 8) {
						k12 |= 8;
					}
					if ((k1 & 8) == 8) {
						k12 |= 4;
					}
					if ((x0 & 8) == 8) {
						k12 |= 2;
					}
					if ((k0 & 8) == 8) {
						k12 |= 1;
					}

					int k13 = 0;
					if ((x4 & 16) == 16) {
						k13 |= 16;
					}
					if ((k4 & 16) == 16) {
						k13 |= 8;
					}
					if ((x3 & 16) == 16) {
						k13 |= 4;
					}
					if ((k3 & 16) == 16) {
						k13 |= 2;
					}
					if ((x2 & 16) == 16) {
						k13 |= 1;
					}

					int k14 = 0;
					if ((k2 & 16) == 16) {
						k14 |= 16;
					}
					if ((x1 & 16) == 16) {
						k14 |= 8;
					}
					if ((k1 & 16) == 16) {
						k14 |= 4;
					}
					if ((x0 & 16) == 16) {
						k14 |= 2;
					}
					if ((k0 & 16) == 16) {
						k14 |= 1;
					}

					int k15 = 0;
					if ((x4 & 32) == 32) {
						k15 |= 16;
					}
					if ((k4 & 32) == 32) {
						k15 |= 8;
					}
					if ((x3 & 32) == 32) {
						k15 |= 4;
					}
					if ((k3 & 32) == 32) {
						k15 |= 2;
					}
					if ((x2 & 32) == 32) {
						k15 |= 1;
					}

					int k16 = 0;
					if ((k2 & 32) == 32) {
						k16 |= 16;
					}
					if ((x1 & 32) == 32) {
						k16 |= 8;
					}
					if ((k1 & 32) == 32) {
						k16 |= 4;
					}
					if ((x0 & 32) == 32) {
						k16 |= 2;
					}
					if ((k0 & 32) == 32) {
						k16 |= 1;
					}

					int k17 = 0;
					if ((x4 & 64) == 64) {
						k17 |= 16;
					}
					if ((k4 & 64) == 64) {
						k17 |= 8;
					}
					if ((x3 & 64) == 64) {
						k17 |= 4;
					}
					if ((k3 & 64) == 64) {
						k17 |= 2;
					}
					if ((x2 & 64) == 64) {
						k17 |= 1;
					}

					int k18 = 0;
					if ((k2 & 64) == 64) {
						k18 |= 16;
					}
					if ((x1 & 64) == 64) {
						k18 |= 8;
					}
					if ((k1 & 64) == 64) {
						k18 |= 4;
					}
					if ((x0 & 64) == 64) {
						k18 |= 2;
					}
					if ((k0 & 64) == 64) {
						k18 |= 1;
					}

					int k19 = 0;
					if ((x4 & 128) == 128) {
						k19 |= 16;
					}
					if ((k4 & 128) == 128) {
						k19 |= 8;
					}
					if ((x3 & 128) == 128) {
						k19 |= 4;
					}
					if ((k3 & 128) == 128) {
						k19 |= 2;
					}
					if ((x2 & 128) == 128) {
						k19 |= 1;
					}

					int k20 = 0;
					if ((k2 & 128) == 128) {
						k20 |= 16;
					}
					if ((x1 & 128) == 128) {
						k20 |= 8;
					}
					if ((k1 & 128) == 128) {
						k20 |= 4;
					}
					if ((x0 & 128) == 128) {
						k20 |= 2;
					}
					if ((k0 & 128) == 128) {
						k20 |= 1;
					}

					// A nonzero table entry sets the matching bit, so k21, k22 and k23 each lie in
					// 0 to 15. k21 covers bit positions 7 and 6, k22 covers 5 and 4, and k23
					// covers 3 and 2.
					int k21 = 0;
					if (this.mixTableA[k20] != 0) {
						k21 |= 8;
					}
					if (this.mixTableB[k19] != 0) {
						k21 |= 4;
					}
					if (this.mixTableC[k18] != 0) {
						k21 |= 2;
					}
					if (this.mixTableD[k17] != 0) {
						k21 |= 1;
					}

					int k22 = 0;
					if (this.mixTableA[k16] != 0) {
						k22 |= 8;
					}
					if (this.mixTableB[k15] != 0) {
						k22 |= 4;
					}
					if (this.mixTableC[k14] != 0) {
						k22 |= 2;
					}
					if (this.mixTableD[k13] != 0) {
						k22 |= 1;
					}

					int k23 = 0;
					if (this.mixTableA[k12] != 0) {
						k23 |= 8;
					}
					if (this.mixTableB[k11] != 0) {
						k23 |= 4;
					}
					if (this.mixTableC[k10] != 0) {
						k23 |= 2;
					}
					if (this.mixTableD[k9] != 0) {
						k23 |= 1;
					}

					// k24 covers bit positions 1 and 0. Its 4-bit indices k8 and k6 go through
					// mixTableE in place of mixTableA and mixTableC.
					int k24 = 0;
					if (this.mixTableE[k8] != 0) {
						k24 |= 8;
					}
					if (this.mixTableB[k7] != 0) {
						k24 |= 4;
					}
					if (this.mixTableE[k6] != 0) {
						k24 |= 2;
					}
					if (this.mixTableD[k5] != 0) {
						k24 |= 1;
					}

					// mixTableF turns each of k21 to k24 into one bit of k25, giving a 4-bit index
					// into mixTableG2.
					int k25 = 0;
					if (this.mixTableF[k21] != 0) {
						k25 |= 1;
					}
					if (this.mixTableF[k22] != 0) {
						k25 |= 2;
					}
					if (this.mixTableF[k23] != 0) {
						k25 |= 4;
					}
					if (this.mixTableF[k24] != 0) {
						k25 |= 8;
					}
                    
					// The XOR uses x0 & 3, the two bits about to be shifted out of x0, so k26
					// holds the two bits fed back in at the top.
					short k26 = (short) ((short) (this.mixTableG2[k25] ^ (x0 & 3)));

					// Shifts the 40-bit state right one bit at a time, twice. Each value takes its
					// neighbour's low bit as its bit 7. The pass ends with bit 1 of k26 at bit 7
					// of x4 and bit 0 at bit 6.
					int k32 = 0;
					while (k32 < 2) {
						x0 = (short) (x0 >> 1);
						if ((x1 & 1) == 1) {
							x0 = (short) (x0 | 128);
						}
						x1 = (short) (x1 >> 1);
						if ((x2 & 1) == 1) {
							x1 = (short) (x1 | 128);
						}
						x2 = (short) (x2 >> 1);
						if ((x3 & 1) == 1) {
							x2 = (short) (x2 | 128);
						}
						x3 = (short) (x3 >> 1);
						if ((x4 & 1) == 1) {
							x3 = (short) (x3 | 128);
						}
						x4 = (short) (x4 >> 1);
						if ((k26 & 1) == 1) {
							x4 = (short) (x4 | 128);
						}
						k26 = (short) (k26 >> 1);
						k32++;
						if (flag != 0) {
							break;
						}
					}
                    
					--rounds;
                    if (rounds <= 0) {
                        // The feedback bit is the XOR of bits 0 and 2 of k0 and bits 3 and 5 of
                        // k2, taken before the key register moves right by one; it becomes bit 7
                        // of k4.
                        final short swap = (short) ((short) ((short) ((short) (0 ^ ((k0 & 1) != 0 ? 1 : 0)) ^ ((k0 & 4) != 0 ? 1 : 0))
								^ ((k2 & 8) != 0 ? 1 : 0)) ^ ((k2 & 32) != 0 ? 1 : 0));

						k0 = (short) (k0 >> 1);
						if ((k1 & 1) == 1) {
							k0 = (short) (k0 | 128);
						}
						k1 = (short) (k1 >> 1);
						if ((k2 & 1) == 1) {
							k1 = (short) (k1 | 128);
						}
						k2 = (short) (k2 >> 1);
						if ((k3 & 1) == 1) {
							k2 = (short) (k2 | 128);
						}
						k3 = (short) (k3 >> 1);
						if ((k4 & 1) == 1) {
							k3 = (short) (k3 | 128);
						}
						k4 = (short) (k4 >> 1);
						if (swap != 0) {
							k4 = (short) (k4 | 128);
						}
                        rounds = 3;
                    }
                    if (flag != 0) {
                        break;
                    }
                }
        		
        		// Only the state register is written back; the shifted key stays local to this
        		// call.
        		output[0] = x0;
    			output[1] = x1;
    			output[2] = x2;
    			output[3] = x3;
    			output[4] = x4;
        		
        		return true;
        	}
        } catch (Throwable t) {
        	return false;
        }
    }

    /**
     * Both encryptions run before the comparison. The first one masks input in place, so the
     * second sees the same bytes. r1 takes key's length and r2 takes output's length, so key and
     * output must each hold at least five values or encryptBlock fails.
     */
    private boolean verifyKey(final short[] input, final short[] key, final short[] output) {
        final int flag = KeyObj.callCount;
        
        try {
        	if (input == null || key == null || output == null)
        		return false;
        	
        	{
        		final short[] r1 = new short[key.length];
                final short[] r2 = new short[output.length];
                if (!this.encryptBlock(input, this.initVectorA, r1)) {
                    return false;
                }
                if (!this.encryptBlock(input, this.initVectorB, r2)) {
                    return false;
                }
                
                int j;
                // A mismatch at any index stops the loop early, and that includes values past the
                // fifth, where r1 stays zero; j < r1.length then means rejection.
                for (j = 0; j < r1.length; ++j) {
                    if (r1[j] != key[j] || flag != 0) {
                        break;
                    }
                }
                if (j < r1.length) {
                    return false;
                }

                int i;
				// Output is written only after a full match, so a rejected key leaves output as
				// the caller passed it.
				for (i = 0; i < r2.length; i++) {
					output[i] = r2[i];
					if (flag != 0) {
						return false;
					}
				}
				return true;
        	}
        } catch (Throwable t) {
        	return false;
        }
    }

    /**
     * Delegates to the private constructor and ignores the KeyMarker argument.
     */
    KeyCipher(Ki host, KeyMarker unused) { this(host); }
    static boolean callVerifyKey(KeyCipher cipher, short[] input, short[] key, short[] output) { return cipher.verifyKey(input, key, output); }
}
