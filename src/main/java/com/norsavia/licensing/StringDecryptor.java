/*
 * Decrypts strings by XORing their characters with a keystream made by encrypting a 128-bit block
 * again and again with AES-128, each output block becoming the next input. On the first call,
 * initCipherTables builds the S-box, four lookup tables and 44 round-key words into the shared
 * cachedTables array, then verifyCallerStack stores a stack depth in it. On every call, the class
 * and method name found at that depth are hashed into the seed block, so the output depends on
 * that frame.
 */
package com.norsavia.licensing;

public class StringDecryptor {
    // S-box, four round lookup tables, round keys, block seed and the caller's stack depth
    private static Object[] cachedTables;

    // Substitutes each byte of the word through the S-box
    private static final int clear(byte[] sbox, int word) {
        // Only a starting value: the byte indices below are masked to 0..255, so with a 256-entry
        // table the first attempt returns and the later paths run only if it throws.
        int result = sbox[14] << 16;
        int fallbackTried = 0;
        int substituteTried = 0;
        while (substituteTried == 0) {
            substituteTried = 3;
            int low = word & 0xff;
            try {
                // This is AES SubWord: each byte k of the word is replaced by the table entry for
                // that byte, and the top entry needs no mask because shifting by 24 drops its sign
                // bits. Example: sbox[0] holds 0x63, because every power of 3 is nonzero and so it
                // is never overwritten, so word 0 gives 0x63636363.
                result = (sbox[low] & 0xff) | (sbox[(word >> 8) & 0xff] & 0xff) << 8
                        | (sbox[(word >> 16) & 0xff] & 0xff) << 16 | sbox[(word >> 24) & 0xff] << 24;
                return result;
            } catch (Exception e) {
            }
        }
        while (fallbackTried == 0) {
            fallbackTried = 2;
            int index = word & 0x7f;
            try {
                return sbox[index] >> 8;
            } catch (Exception e) {
            }
        }
        return result;
    }

    // Stores the stack depth of the expected caller in cachedTables[7]
    private static final void verifyCallerStack() {
        // Walks this method's stack trace from index 1, past the getStackTrace frame, and compares
        // the hash of each frame's class plus method name with a fixed value. On the first match
        // it stores that index and returns. In this call chain, decryptString later applies the
        // stored number to its own trace, taken two calls higher up, so there it names a different
        // frame.
        int failed = 0;
        while (failed == 0) {
            try {
                StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                int length = stackTrace.length;
                for (int depth = 1; depth < length; depth++) {
                    StringBuilder builder = new StringBuilder();
                    int appendFailed = 0;
                    try {
                        while (true) {
                            if (appendFailed != 0) {
                                cachedTables[7] = 4;
                                break;
                            }
                            try {
                                builder = builder.append(stackTrace[depth].getClassName());
                                builder = builder.append(stackTrace[depth].getMethodName());
                                break;
                            } catch (Exception e) {
                                appendFailed = 2;
                            }
                        }
                    } finally {
                        // Runs even after appending threw, so a partly built name is still checked
                        // and can replace the 4 stored above.
                        if (builder.toString().hashCode() == -348122479) {
                            cachedTables[7] = depth;
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                failed = 2;
                continue;
            }
            return;
        }
        // Reached only when the walk itself threw, since a normal finish returns above.
        cachedTables[7] = 3;
    }

    /**
     * XOR decryption: passing the output back in from the same caller frame restores the input.
     * One block encryption serves eight characters, at indices 0, 8, 16 and so on. Example: a
     * 10-character string takes two encryptions, and character 9 uses the low 16 bits of block0
     * from the encryption made at index 8. An empty string comes back empty.
     */
    static final String decryptString(String encrypted) {
        if (cachedTables == null)
            initCipherTables();
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // The stored depth indexes this method's trace, and the hash of that frame's class and
        // method name is XORed into all four seed words.
        int callerHash = (stackTrace[((Integer) cachedTables[7]).intValue()].getClassName()
                + stackTrace[((Integer) cachedTables[7]).intValue()].getMethodName()).hashCode();

        int[] seed = (int[]) cachedTables[6];
        int block0 = seed[0] ^ callerHash;
        int block1 = seed[1] ^ callerHash;
        int block2 = seed[2] ^ callerHash;
        int block3 = callerHash ^ seed[3];

        final int[] roundKeys = (int[]) cachedTables[5];

        final int[] table0 = (int[]) cachedTables[1];
        final int[] table1 = (int[]) cachedTables[2];
        final int[] table2 = (int[]) cachedTables[3];
        final int[] table3 = (int[]) cachedTables[4];
        final byte[] sbox = (byte[]) cachedTables[0];
        final char[] chars = encrypted.toCharArray();

        try {
            final int length = chars.length;
            for (int index = 0; index < length; ++index) {
                if (index % 8 == 0) {
                    // The block is encrypted in place; its output is the keystream for the next eight characters
                    int state0 = block0 ^ roundKeys[0];
                    int state1 = block1 ^ roundKeys[1];
                    int state2 = block2 ^ roundKeys[2];
                    int state3 = block3 ^ roundKeys[3];
                    int round;
                    // Rounds run at key words 4, 8 and so on up to 36, which makes nine table
                    // rounds. Each new word takes one byte from each state word along a diagonal,
                    // giving ShiftRows and MixColumns in one step. On exit round is 40, so the
                    // final round uses key words 40 to 43.
                    for (round = 4; round < 40; round += 4) {
                        int next0 = table0[state0 & 255] ^ table1[(state1 >> 8) & 255] ^ table2[(state2 >> 16) & 255]
                                ^ table3[state3 >>> 24] ^ roundKeys[round];
                        int next1 = table0[state1 & 255] ^ table1[(state2 >> 8) & 255] ^ table2[(state3 >> 16) & 255]
                                ^ table3[state0 >>> 24] ^ roundKeys[round + 1];
                        int next2 = table0[state2 & 255] ^ table1[(state3 >> 8) & 255] ^ table2[(state0 >> 16) & 255]
                                ^ table3[state1 >>> 24] ^ roundKeys[round + 2];
                        int next3 = table0[state3 & 255] ^ table1[(state0 >> 8) & 255] ^ table2[(state1 >> 16) & 255]
                                ^ table3[state2 >>> 24] ^ roundKeys[round + 3];
                        state0 = next0;
                        state1 = next1;
                        state2 = next2;
                        state3 = next3;
                    }
                    // The final round uses the plain S-box without MixColumns, with the same
                    // diagonal byte pattern; >>> 24 keeps the top-byte index non-negative.
                    block0 = (sbox[state0 & 255] & 255) ^ (sbox[(state1 >> 8) & 255] & 255) << 8
                            ^ (sbox[(state2 >> 16) & 255] & 255) << 16 ^ sbox[state3 >>> 24] << 24 ^ roundKeys[round];
                    block1 = (sbox[state1 & 255] & 255) ^ (sbox[(state2 >> 8) & 255] & 255) << 8
                            ^ (sbox[(state3 >> 16) & 255] & 255) << 16 ^ sbox[state0 >>> 24] << 24 ^ roundKeys[round + 1];
                    block2 = (sbox[state2 & 255] & 255) ^ (sbox[(state3 >> 8) & 255] & 255) << 8
                            ^ (sbox[(state0 >> 16) & 255] & 255) << 16 ^ sbox[state1 >>> 24] << 24 ^ roundKeys[round + 2];
                    block3 = (sbox[state3 & 255] & 255) ^ (sbox[(state0 >> 8) & 255] & 255) << 8
                            ^ (sbox[(state1 >> 16) & 255] & 255) << 16 ^ sbox[state2 >>> 24] << 24 ^ roundKeys[round + 3];
                }
                try {
                    // Even positions take a word's high 16 bits and odd positions its low 16 bits,
                    // in the order block0 to block3; the char cast, and the narrowing in ^=, drop
                    // the rest.
                    switch (index % 8) {
                        case 0:
                            chars[index] = (char) (block0 >> 16 ^ chars[index]);
                            break;
                        case 1:
                            chars[index] ^= block0;
                            break;
                        case 2:
                            chars[index] = (char) (block1 >> 16 ^ chars[index]);
                            break;
                        case 3:
                            chars[index] = (char) (block1 ^ chars[index]);
                            break;
                        case 4:
                            chars[index] = (char) (block2 >> 16 ^ chars[index]);
                            break;
                        case 5:
                            chars[index] ^= block2;
                            break;
                        case 6:
                            chars[index] = (char) (block3 >> 16 ^ chars[index]);
                            break;
                        case 7:
                            chars[index] = (char) (block3 ^ chars[index]);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // the character is left as it is
                }
            }
        } catch (Exception e) {
            // the characters decoded so far are returned
        }
        return new String(chars);
    }


    /**
     * Builds the AES encryption tables and expands the 16-byte key into 44 round-key words. It
     * publishes them in cachedTables before calling verifyCallerStack, which writes slot 7 of that
     * array and so needs it assigned first.
     */
    private static final void initCipherTables() {
        int[] powers = new int[256];
        byte[] sbox = new byte[256];
        int[] table0 = new int[256];
        int[] table1 = new int[256];
        int[] table2 = new int[256];
        int[] table3 = new int[256];
        int[] roundConstants = new int[30];

        int power = 1;
        for (int index = 0; index < 256; index++) {
            powers[index] = power;
            // This makes powers[i] equal 3 to the power i in GF(2^8): p ^ (p << 1) multiplies by
            // 3, and 283 (0x11B) cancels bit 8 when the top bit was set. Trace: 1, 3, 5, 15, and
            // powers[255] returns to 1.
            power ^= power << 1 ^ (power >>> 7) * 283;
        }
        sbox[0] = 0x63;

        try {
            for (int index = 0; index < 255; index++) {
                // Since 3 to the 255 is 1, powers[255 - i] is the inverse of powers[i]. The affine
                // step XORs that inverse with its left rotations by 1 to 4, taken as right shifts
                // of the doubled byte, and with 0x63. Example: for 1, spread 0x101 becomes 0x101 ^
                // 0x1E ^ 0x63, whose low byte 0x7C lands in sbox[1].
                int inverse = powers[255 - index];
                int spread = inverse | inverse << 8;
                sbox[powers[index]] = (byte) (spread ^ (spread >> 4 ^ spread >> 5 ^ spread >> 6 ^ spread >> 7) ^ 0x63);
            }

            for (int index = 0; index < 256; index++) {
                int value = sbox[index] & 255;
                // doubled is s times 2 in GF(2^8), always below 256; the column packs bytes 2s, s,
                // s and 3s from low to high.
                int doubled = (value >>> 7) * 283 ^ value << 1;
                int column = (doubled ^ (value << 8 ^ ((value ^ doubled) << 24 ^ value << 16))) & 0xffffffff;

                table0[index] = column;
                // Shift counts are taken mod 32, so >>> -8 shifts by 24 and each table is the
                // column rotated left by a further 8 bits.
                table1[index] = column << 8 | column >>> -8;
                table2[index] = column << 16 | column >>> -16;
                table3[index] = column << 24 | column >>> -24;
            }

            int constant = 1;
            for (int index = 0; index < 30; index++) {
                roundConstants[index] = constant;
                // The constants run 1, 2, 4 up to 0x80, then 0x1B and 0x36; the key expansion
                // reads only the first ten.
                constant = (constant >>> 7) * 283 ^ constant << 1;
            }
        } catch (Exception e) {
            // the key setup goes on with the tables built so far
        }

        byte[] key = new byte[16];
        try {
            key[0] = 0;
            key[1] = 0;
            key[2] = 0;
            key[3] = 0;
            key[4] = 0;
            key[5] = 0;
            key[6] = 0;
            key[7] = 0;
        } catch (Exception e) {
            // the second half of the key is still filled in
        } finally {
            key[8] = 0;
            key[9] = 0;
            key[10] = 0;
            key[11] = 0;
            key[12] = 0;
            key[13] = 0;
            key[14] = 0;
            key[15] = 0;
        }

        final int[] roundKeys = new int[44];
        try {
            int offset = 0;
            int word = 0;
            while (offset < 16) {
                // For word 0 to 3 the shift term is zero, so slot equals word; each word is packed
                // little-endian, with key[offset] in the low byte.
                int slot = ((word >> 2) * 4 + word) & 3;
                roundKeys[slot] = (key[offset + 1] & 255) << 8 | (key[offset] & 255)
                        | (key[offset + 2] & 255) << 16 | key[offset + 3] << 24;
                offset += 4;
                word++;
            }
        } catch (Exception e) {
            // the words loaded so far are expanded
        }

        try {
            for (int index = 4; index < 44; index++) {
                int previous = index - 1;
                // (i >> 2) * 4 + (i & 3) equals i, so this computes w[i] = w[i-4] ^ temp.
                int temp = roundKeys[(previous >> 2) * 4 + (previous & 3)];
                if (index % 4 == 0) {
                    // With little-endian words, AES RotWord is a right rotation by 8. Example:
                    // rotateRight(0x11223344, 8) gives 0x44112233.
                    temp = clear(sbox, rotateRight(temp, 8)) ^ roundConstants[index / 4 - 1];
                }
                int back = index - 4;
                roundKeys[(index >> 2) * 4 + (index & 3)] = roundKeys[(back >> 2) * 4 + (back & 3)] ^ temp;
            }
        } catch (Exception e) {
            // the round keys derived so far are kept
        }

        Object[] tables = new Object[8];
        tables[0] = sbox;
        tables[1] = table0;
        tables[2] = table1;
        tables[3] = table2;
        tables[4] = table3;
        tables[5] = roundKeys;
        tables[6] = new int[]{0, 0, 0, 0};
        cachedTables = tables;
        verifyCallerStack();
    }

    /**
     * Because the shift is taken mod 32, value << -distance shifts left by 32 - distance.
     */
    private static final int rotateRight(int value, int distance) {
        return value << -distance | value >>> distance;
    }
}
