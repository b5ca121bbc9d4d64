/*
 * Transforms strings by XOR with a key stream from table-driven AES-128 encryption. On the first
 * decode, initKeyTable builds the S-box, T-tables and round keys into the static keyTable, then
 * findCallerIndex records a stack depth. Each decode hashes the frame name at that depth into a
 * 128-bit state and encrypts it anew for every eight chars, each block's output feeding the next.
 * Because only XOR touches the chars, a second pass with the same caller restores the input.
 */
package com.norsavia.license;

public class LicenseStringDecoder {
    /**
     * Slots 0 to 6 hold the S-box, four T-tables, 44 round-key words and four starting words; slot
     * 7 holds the caller depth as a boxed Integer. Null until the first non-empty decode.
     */
    private static Object[] keyTable;

    /**
     * Scans frames from depth 1 and stores in slot 7 the first depth whose class name plus method
     * name hashes to the constant below, so keyTable must already be assigned. If the scan throws,
     * depth 3 is stored; if no frame matches, slot 7 is not written.
     */
    private static final void findCallerIndex() {
        int flowVariant = 0;
        while (flowVariant == 0) {
            try {
                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                int n = stackTraceElements.length;
                for (int index = 1; index < n; index++) {
                    StringBuilder methodName = new StringBuilder();
                    int appendState = 0;
                    try {
                        while (true) {
                            if (appendState != 0) {
                                // Reached only after appending a frame's names threw; depth 4 is
                                // stored, and the partial name is still checked in the finally
                                // block.
                                keyTable[7] = 4;
                                break;
                            }
                            try {
                                methodName = methodName.append(stackTraceElements[index].getClassName());
                                methodName = methodName.append(stackTraceElements[index].getMethodName());
                                break;
                            } catch (Exception exception) {
                                appendState = 2;
                            }
                        }
                    } finally {
                        // Remembers the stack depth of the frame whose name hash matches
                        if (methodName.toString().hashCode() == -1356053639) {
                            keyTable[7] = index;
                            return;
                        }
                    }
                }
            } catch (Exception exception) {
                flowVariant = 2;
                continue;
            }
            return;
        }
        keyTable[7] = 3;
    }

    /**
     * Passes each of the four bytes of value through the table, low byte first, keeping their
     * positions: for value 0x00000102 the word is array[2] | array[1] << 8 | array[0] << 16 |
     * array[0] << 24. Serves as the substitution step of the key expansion.
     */
    private static final int loadWordFromBytes(byte[] array, int value) {
        int returnValue = array[14] << 16;
        int fallbackVariant = 0;
        int flowVariant = 0;
        while (flowVariant == 0) {
            flowVariant = 3;
            try {
                returnValue = (array[value & 255] & 255)
                        | ((array[value >> 8 & 255] & 255) << 8)
                        | ((array[value >> 16 & 255] & 255) << 16)
                        | (array[value >> 24 & 255] << 24);
                return returnValue;
            } catch (Exception exception) {
            }
        }
        while (fallbackVariant == 0) {
            fallbackVariant = 2;
            try {
                return array[value & 127] >> 8;
            } catch (Exception exception) {
            }
        }
        return returnValue;
    }

    /**
     * Rotates right by offset bits, because Java masks the int shift distance -offset to 32 -
     * offset; with offset 8, 0x11223344 becomes 0x44112233.
     */
    private static final int rotateLeft(int value, int offset) {
        return value << -offset |
                value >>> offset;
    }

    /**
     * Returns a new String of the same length; the tables are built lazily by the first non-empty
     * call and reused afterwards.
     */
    static final String decode(String string) {
        // An empty text stays empty (the key stream has nothing to work on), whichever frame calls.
        if (string.isEmpty()) {
            return string;
        }
        if (keyTable == null) {
            initKeyTable();
        }
        StackTraceElement[] stackTraceElements =
                Thread.currentThread().getStackTrace();
        // The key stream depends on the name of the frame found by findCallerIndex()
        int hash =
                (stackTraceElements[((Integer) keyTable[7])
                        .intValue()
                ].getClassName() +
                        stackTraceElements[((Integer) keyTable[7]).
                                intValue()
                                ].getMethodName()
                ).hashCode();
        int[] parameters = (int[]) keyTable[6];
        // XORing the caller hash into all four starting words makes the first block's input differ
        // for each frame name.
        int mInit0 = (parameters[0] ^ hash);
        int mInit1 = (parameters[1] ^ hash);
        int mInit2 = (parameters[2] ^ hash);
        int mInit3 = (hash ^ parameters[3]);
        int[] roundKeys = (int[]) keyTable[5];
        int[] Te0 = (int[]) keyTable[1];
        int[] Te1 = (int[]) keyTable[2];
        int[] Te2 = (int[]) keyTable[3];
        int[] Te3 = (int[]) keyTable[4];
        byte[] sBox = (byte[]) keyTable[0];
        char[] chars = string.toCharArray();
        // Exceptions inside the loop are swallowed, and the chars transformed so far are returned
        // with the rest unchanged.
        try {
            int n = chars.length;
            for (int index = 0; index < n; index++) {
                if (index % 8 == 0) {
                    // Encrypts the running state to get the key stream for the next eight chars
                    int kT0 = (mInit0 ^ roundKeys[0]);
                    int kT1 = (mInit1 ^ roundKeys[1]);
                    int kT2 = (mInit2 ^ roundKeys[2]);
                    int kT3 = (mInit3 ^ roundKeys[3]);
                    int roundKeyIndex = 4;
                    // Each pass runs two full rounds of four key words each; passes start at words
                    // 4, 12, 20 and 28, giving eight rounds and leaving roundKeyIndex at 36.
                    while (roundKeyIndex < 36) {
                        int mT0 = Te0[kT0 & 255] ^ Te1[kT1 >> 8 & 255] ^ Te2[kT2 >> 16 & 255]
                                ^ Te3[kT3 >>> 24] ^ roundKeys[roundKeyIndex];
                        int mT1 = Te0[kT1 & 255] ^ Te1[kT2 >> 8 & 255] ^ Te2[kT3 >> 16 & 255]
                                ^ Te3[kT0 >>> 24] ^ roundKeys[roundKeyIndex + 1];
                        int mT2 = Te0[kT2 & 255] ^ Te1[kT3 >> 8 & 255] ^ Te2[kT0 >> 16 & 255]
                                ^ Te3[kT1 >>> 24] ^ roundKeys[roundKeyIndex + 2];
                        int mT3 = Te1[kT0 >> 8 & 255] ^ Te0[kT3 & 255] ^ Te2[kT1 >> 16 & 255]
                                ^ Te3[kT2 >>> 24] ^ roundKeys[roundKeyIndex + 3];
                        roundKeyIndex += 4;
                        kT0 = Te0[mT0 & 255] ^ Te1[mT1 >> 8 & 255] ^ Te2[mT2 >> 16 & 255]
                                ^ Te3[mT3 >>> 24] ^ roundKeys[roundKeyIndex];
                        kT1 = Te0[mT1 & 255] ^ Te1[mT2 >> 8 & 255] ^ Te2[mT3 >> 16 & 255]
                                ^ Te3[mT0 >>> 24] ^ roundKeys[roundKeyIndex + 1];
                        kT2 = Te0[mT2 & 255] ^ Te1[mT3 >> 8 & 255] ^ Te2[mT0 >> 16 & 255]
                                ^ Te3[mT1 >>> 24] ^ roundKeys[roundKeyIndex + 2];
                        kT3 = Te1[mT0 >> 8 & 255] ^ Te0[mT3 & 255] ^ Te2[mT1 >> 16 & 255]
                                ^ Te3[mT2 >>> 24] ^ roundKeys[roundKeyIndex + 3];
                        roundKeyIndex += 4;
                    }
                    // Ninth full round with words 36 to 39, leaving roundKeyIndex at 40.
                    int mT0 = Te0[kT0 & 255] ^ Te1[kT1 >> 8 & 255] ^ Te2[kT2 >> 16 & 255]
                            ^ Te3[kT3 >>> 24] ^ roundKeys[roundKeyIndex];
                    int mT1 = Te0[kT1 & 255] ^ Te1[kT2 >> 8 & 255] ^ Te2[kT3 >> 16 & 255]
                            ^ Te3[kT0 >>> 24] ^ roundKeys[roundKeyIndex + 1];
                    int mT2 = Te0[kT2 & 255] ^ Te1[kT3 >> 8 & 255] ^ Te2[kT0 >> 16 & 255]
                            ^ Te3[kT1 >>> 24] ^ roundKeys[roundKeyIndex + 2];
                    int mT3 = Te1[kT0 >> 8 & 255] ^ Te0[kT3 & 255] ^ Te2[kT1 >> 16 & 255]
                            ^ Te3[kT2 >>> 24] ^ roundKeys[roundKeyIndex + 3];
                    roundKeyIndex += 4;
                    // The last round uses the plain S-box without column mixing, with words 40 to
                    // 43; the results are this block's key stream and also the next block's input,
                    // chaining like output feedback.
                    mInit0 = (sBox[mT0 & 255] & 255) ^ ((sBox[mT1 >> 8 & 255] & 255) << 8)
                            ^ ((sBox[mT2 >> 16 & 255] & 255) << 16) ^ (sBox[mT3 >>> 24] << 24)
                            ^ roundKeys[roundKeyIndex + 0];
                    mInit1 = (sBox[mT1 & 255] & 255) ^ ((sBox[mT2 >> 8 & 255] & 255) << 8)
                            ^ ((sBox[mT3 >> 16 & 255] & 255) << 16) ^ (sBox[mT0 >>> 24] << 24)
                            ^ roundKeys[roundKeyIndex + 1];
                    mInit2 = (sBox[mT2 & 255] & 255) ^ ((sBox[mT3 >> 8 & 255] & 255) << 8)
                            ^ ((sBox[mT0 >> 16 & 255] & 255) << 16) ^ (sBox[mT1 >>> 24] << 24)
                            ^ roundKeys[roundKeyIndex + 2];
                    mInit3 = ((sBox[mT0 >> 8 & 255] & 255) << 8) ^ (sBox[mT3 & 255] & 255)
                            ^ ((sBox[mT1 >> 16 & 255] & 255) << 16) ^ (sBox[mT2 >>> 24] << 24)
                            ^ roundKeys[roundKeyIndex + 3];
                }
                try {
                    // Each word serves two chars: the even position takes its high 16 bits, the
                    // odd one its low 16 via the char cast. For a 10-char string, chars 0 to 7 use
                    // the first block and chars 8 and 9 use the second block's first word.
                    switch (index % 8) {
                        case 0:
                            chars[index] = (char) (mInit0 >> 16 ^ chars[index]);
                            break;
                        case 1:
                            chars[index] ^= mInit0;
                            break;
                        case 2:
                            chars[index] = (char) (mInit1 >> 16 ^ chars[index]);
                            break;
                        case 3:
                            chars[index] = (char) (mInit1 ^ chars[index]);
                            break;
                        case 4:
                            chars[index] = (char) (mInit2 >> 16 ^ chars[index]);
                            break;
                        case 5:
                            chars[index] ^= mInit2;
                            break;
                        case 6:
                            chars[index] = (char) (mInit3 >> 16 ^ chars[index]);
                            break;
                        case 7:
                            chars[index] = (char) (mInit3 ^ chars[index]);
                            break;
                        default:
                            break;
                    }
                } catch (Exception exception) {
                }
            }
        } catch (Exception exception) {
        }
        return new String(chars);
    }

    /**
     * Builds the AES-128 tables in GF(2^8) with reduction polynomial 283 (0x11B), expands a
     * 16-byte key into 44 round-key words, then publishes keyTable.
     */
    private static final void initKeyTable() {
        int[] pow = new int[256];
        byte[] sBox = new byte[256];
        int[] Te0 = new int[256];
        int[] Te1 = new int[256];
        int[] Te2 = new int[256];
        int[] Te3 = new int[256];
        int[] rcon = new int[30];

        // Fills pow with successive powers of 3: x times 3 is x ^ (x << 1), and (x >>> 7) * 283
        // removes the ninth bit when set. From 1 the sequence runs 1, 3, 5, 15.
        int x = 1;
        for (int i = 0; i < 256; i++) {
            pow[i] = x;
            x ^= (x << 1) ^ ((x >>> 7) * 283);
        }
        // Zero has no inverse, so its entry is set directly to 99, which the affine step yields
        // for input 0.
        sBox[0] = 99;
        try {
            // pow[255 - i] inverts pow[i] because 3 has order 255; doubling the byte into 16 bits
            // turns the right shifts into rotations for the affine map.
            for (int i = 0; i < 255; i++) {
                int inverse = pow[255 - i];
                int b = (inverse | (inverse << 8));
                sBox[pow[i]] = (byte) (b ^ ((b >> 4) ^ (b >> 5) ^ (b >> 6) ^ (b >> 7)) ^ 0x63);
            }
            // Te0 packs 2·S, S, S and 3·S from low byte to high, with xt as 2·S and s ^ xt as 3·S;
            // Te1 to Te3 rotate it left by 8, 16 and 24 bits, so one lookup per byte substitutes
            // and mixes.
            for (int i = 0; i < 256; i++) {
                int s = sBox[i] & 255;
                int xt = ((s >>> 7) * 283) ^ (s << 1);
                int mi = (xt ^ ((s << 8) ^ (((s ^ xt) << 24) ^ (s << 16)))) & ~0;
                Te0[i] = mi;
                Te1[i] = (mi << 8) | (mi >>> -8);
                Te2[i] = (mi << 16) | (mi >>> -16);
                Te3[i] = (mi >>> -24) | (mi << 24);
            }
            // Successive doublings of 1 in the field: 1, 2, 4, up to 128, then 27 after reduction;
            // only the first ten are read.
            int r = 1;
            for (int i = 0; i < 30; i++) {
                rcon[i] = r;
                r = ((r >>> 7) * 283) ^ (r << 1);
            }
        } catch (Exception exception) {
        }

        byte[] key = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        int[] roundKeys = new int[44];
        try {
            // Packs the key bytes into little-endian words 0 to 3.
            for (int offset = 0, word = 0; offset < 16; offset += 4, word++) {
                roundKeys[(word >> 2) * 4 + word & 3] = ((key[offset + 1] & 255) << 8) | (key[offset] & 255)
                        | ((key[offset + 2] & 255) << 16) | (key[offset + 3] << 24);
            }
        } catch (Exception exception) {
        }
        try {
            // Word k is word k - 4 XOR word k - 1; at each fourth word the previous word is first
            // rotated, substituted and XORed with rcon[k / 4 - 1], so k = 4 uses rcon[0] = 1.
            for (int k = 4; k < 44; k++) {
                int previous = k - 1;
                int temp = roundKeys[(previous >> 2) * 4 + (previous & 3)];
                if (k % 4 == 0) {
                    temp = loadWordFromBytes(sBox, rotateLeft(temp, 8)) ^ rcon[k / 4 - 1];
                }
                int back = k - 4;
                roundKeys[(k >> 2) * 4 + (k & 3)] = roundKeys[(back >> 2) * 4 + (back & 3)] ^ temp;
            }
        } catch (Exception exception) {
        }

        Object[] table = new Object[8];
        table[0] = sBox;
        table[1] = Te0;
        table[2] = Te1;
        table[3] = Te2;
        table[4] = Te3;
        table[5] = roundKeys;
        table[6] = new int[] {0, 0, 0, 0};
        keyTable = table;
        // Must follow the assignment of keyTable, since findCallerIndex writes the caller depth
        // into slot 7 of this array.
        findCallerIndex();
    }
}
