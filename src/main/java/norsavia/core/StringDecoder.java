package norsavia.core;

/**
 * Decodes a string by XORing each char with 16 bits of a keystream seeded from the calling method,
 * so the same input gives different output from different callers, and renaming or moving the
 * caller changes the result.
 */
public class StringDecoder {
    /**
     * Built on first decode: [0] S-box, [1..4] round tables, [5] 44 round-key words, [6] initial
     * block words, [7] Integer stack depth of the seeding frame.
     */
    private static Object[] tables;

    /**
     * Builds the S-box, the round lookup tables and the expanded round keys, then locates the caller frame.
     */
    private static final void initTables() {
        int[] pow = new int[256];
        byte[] ISBOX = new byte[256];
        int[] T0 = new int[256];
        int[] T1 = new int[256];
        int[] T2 = new int[256];
        int[] T3 = new int[256];
        int[] rcon = new int[30];
        int n = 1;
        for (int i = 0; i < 256; i++) {
            pow[i] = n;
            // pow[i] is 3^i in GF(2^8): n ^ (n << 1) multiplies by 3, and (n >>> 7) * 283 clears
            // bit 8 when it is set, keeping n below 256.
            n ^= n << 1 ^ (n >>> 7) * 283;
        }
        // Zero has no inverse, so its entry is set here; the loop below fills the other 255
        // entries.
        ISBOX[0] = 99;
        int tablesStage = 0;
        while (true) {
            if (tablesStage == 0) {
                tablesStage = 2;
                try {
                    for (int i = 0; i < 255; i++) {
                        // pow[255 - i] is the inverse of pow[i], because 3^255 = 1.
                        int s256 = pow[255 - i];
                        // Doubling the byte into 16 bits makes each right shift act as an 8-bit
                        // rotation; the byte cast keeps only the low 8 bits.
                        int s32 = s256 | s256 << 8;
                        ISBOX[pow[i]] = (byte) (s32 ^ (s32 >> 4 ^ s32 >> 5 ^ s32 >> 6 ^ s32 >> 7) ^ 0x63);
                    }
                    for (int i = 0; i < 256; i++) {
                        int b8 = ISBOX[i] & 0xff;
                        // b16 is b8 times 2 in GF(2^8), and b8 ^ b16 is b8 times 3.
                        int b16 = b8 << 1 ^ (b8 >>> 7) * 283;
                        // Packs the column (2b, b, b, 3b) from the low byte to the high byte.
                        int alp4 = (b16 ^ ((b8 ^ b16) << 24 ^ b8 << 16 ^ b8 << 8)) & ~0;
                        T0[i] = alp4;
                        // T1..T3 are T0 rotated left by 8, 16 and 24 bits; Java takes shift counts
                        // mod 32, so >>> -8 is >>> 24.
                        T1[i] = alp4 << 8 | alp4 >>> -8;
                        T2[i] = alp4 << 16 | alp4 >>> -16;
                        T3[i] = alp4 >>> -24 | alp4 << 24;
                    }
                    int r = 1;
                    // The expansion reads only rcon[0..9], because pos / 4 - 1 runs from 0 to 9.
                    for (int i = 0; i < 30; i++) {
                        rcon[i] = r;
                        r = (r >>> 7) * 283 ^ r << 1;
                    }
                } catch (Exception e) {
                    continue;
                }
            }
            byte[] KEYS = new byte[16];
            int keyStage = 0;
            while (true) {
                if (keyStage == 0) {
                    keyStage++;
                    try {
                        KEYS[0] = 0;
                        KEYS[1] = 0;
                        KEYS[2] = 0;
                        KEYS[3] = 0;
                        KEYS[4] = 0;
                        KEYS[5] = 0;
                        KEYS[6] = 0;
                        KEYS[7] = 0;
                    } catch (Exception e) {
                        continue;
                    } catch (Throwable th) {
                        KEYS[8] = 0;
                        KEYS[9] = 0;
                        KEYS[10] = 0;
                        KEYS[11] = 0;
                        KEYS[12] = 0;
                        KEYS[13] = 0;
                        KEYS[14] = 0;
                        KEYS[15] = 0;
                        throw th;
                    }
                    KEYS[8] = 0;
                    KEYS[9] = 0;
                    KEYS[10] = 0;
                    KEYS[11] = 0;
                    KEYS[12] = 0;
                    KEYS[13] = 0;
                    KEYS[14] = 0;
                    KEYS[15] = 0;
                } else {
                    KEYS[8] = 0;
                    KEYS[9] = 0;
                    KEYS[10] = 0;
                    KEYS[11] = 0;
                    KEYS[12] = 0;
                    KEYS[13] = 0;
                    KEYS[14] = 0;
                    KEYS[15] = 0;
                }
                // 44 words are 11 round keys of 4 words each: the initial XOR plus 10 rounds.
                int[] RK = new int[44];
                int expandStage = 0;
                expansion:
                while (expandStage == 0) {
                    expandStage += 3;
                    int kPos = 0;
                    int wordIndex = 0;
                    words:
                    while (true) {
                        int wordStage = 0;
                        while (true) {
                            if (wordStage == 0) {
                                wordStage += 3;
                                if (kPos < 16) {
                                    int s6 = (wordIndex >> 2) * 4 + wordIndex & 3;
                                    try {
                                        // Words are little-endian, with KEYS[kPos] as the low
                                        // byte; the top byte needs no mask because << 24 drops its
                                        // sign bits.
                                        int low = KEYS[kPos] & 0xff;
                                        RK[s6] = (KEYS[kPos + 1] & 0xff) << 8 | low | (KEYS[kPos + 2] & 0xff) << 16
                                                | KEYS[kPos + 3] << 24;
                                        kPos += 4;
                                        wordIndex++;
                                        break;
                                    } catch (Exception e) {
                                        continue;
                                    }
                                }
                            }
                            int pos = 4;
                            // Each word is the word four back XOR the previous word; every fourth
                            // word is first rotated, substituted and XORed with a round constant.
                            while (pos < 44) {
                                int prev = pos - 1;
                                // (prev >> 2) * 4 + (prev & 3) equals prev, and the same holds for
                                // the other index expressions here.
                                int s7 = (prev >> 2) * 4 + (prev & 3);
                                try {
                                    int temp = RK[s7];
                                    if (pos % 4 == 0) {
                                        temp = substituteWord(ISBOX, rotateLeft(temp, 8)) ^ rcon[pos / 4 - 1];
                                    }
                                    int s8 = pos - 4;
                                    RK[(pos >> 2) * 4 + (pos & 3)] = temp ^ RK[(s8 >> 2) * 4 + (s8 & 3)];
                                    pos++;
                                } catch (Exception e) {
                                    continue expansion;
                                }
                            }
                            break words;
                        }
                    }
                    break;
                }
                Object[] entries = new Object[8];
                entries[0] = ISBOX;
                entries[1] = T0;
                entries[2] = T1;
                entries[3] = T2;
                entries[4] = T3;
                entries[5] = RK;
                entries[6] = new int[]{0, 0, 0, 0};
                tables = entries;
                // Must run after tables is assigned, because it writes tables[7].
                recordCallerIndex();
                return;
            }
        }
    }

    /**
     * Stores the stack depth of the frame whose class and method name match the expected hash.
     */
    private static final void recordCallerIndex() {
        int attempt = 0;
        while (attempt == 0) {
            try {
                StackTraceElement[] elements = Thread.currentThread().getStackTrace();
                int length = elements.length;
                // Starts at depth 1, and the first matching frame wins.
                for (int depth = 1; depth < length; depth++) {
                    StringBuilder path = new StringBuilder();
                    int failed = 0;
                    try {
                        while (true) {
                            if (failed != 0) {
                                tables[7] = 4;
                                break;
                            }
                            try {
                                path = path.append(elements[depth].getClassName());
                                path = path.append(elements[depth].getMethodName());
                                break;
                            } catch (Exception e) {
                                failed = 2;
                            }
                        }
                    } finally {
                        // The check sits in finally, so the frame is compared even after a failed
                        // append.
                        if (path.toString().hashCode() == -757799768) {
                            // decode reads this index from its own stack trace, which is two
                            // frames shallower, so adding frames between decode and here changes
                            // the seeding frame.
                            tables[7] = depth;
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                attempt = 2;
                continue;
            }
            return;
        }
        // Reached only when the trace walk throws; depth 3 is then used.
        tables[7] = 3;
    }

    /**
     * Applies the S-box to each of the four bytes and keeps their positions; the top byte needs no
     * mask after << 24.
     */
    private static final int substituteWord(byte[] ISBOX, int word) {
        int temp = ISBOX[14] << 16;
        int fallback = 0;
        int stage = 0;
        while (stage == 0) {
            stage = 3;
            int low = word & 0xff;
            try {
                temp = ISBOX[low] & 0xff | (ISBOX[word >> 8 & 0xff] & 0xff) << 8 | (ISBOX[word >> 16 & 0xff] & 0xff) << 16
                        | ISBOX[word >> 24 & 0xff] << 24;
                return temp;
            } catch (Exception e) {
            }
        }
        while (fallback == 0) {
            fallback = 2;
            int masked = word & 0x7f;
            try {
                return ISBOX[masked] >> 8;
            } catch (Exception e) {
            }
        }
        return temp;
    }

    /**
     * Decrypts an obfuscated string with a keystream seeded by the class and method name of the calling frame.
     */
    static final String decode(String msg) {
        // An empty text stays empty (the key stream has nothing to work on), whichever frame calls.
        if (msg.isEmpty()) {
            return msg;
        }
        if (tables == null) {
            initTables();
        }
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // The seed is the hash of the class name plus the method name of the frame at the recorded
        // depth.
        int seed = (elements[((Integer) tables[7]).intValue()].getClassName() + elements[((Integer) tables[7]).intValue()].getMethodName()).hashCode();
        // The state starts as the seed XOR tables[6]; every 8 chars it is replaced by its own
        // encryption, so each block depends on all earlier ones.
        int s0 = seed ^ ((int[]) tables[6])[0];
        int s1 = seed ^ ((int[]) tables[6])[1];
        int s2 = seed ^ ((int[]) tables[6])[2];
        int s3 = ((int[]) tables[6])[3] ^ seed;
        int[] rk = (int[]) tables[5];
        int[] t0 = (int[]) tables[1];
        int[] t1 = (int[]) tables[2];
        int[] t2 = (int[]) tables[3];
        int[] t3 = (int[]) tables[4];
        byte[] iSbox = (byte[]) tables[0];
        char[] block = msg.toCharArray();
        int done = 0;
        decoding:
        while (done == 0) {
            aborted:
            {
                int blocklen;
                int index;
                try {
                    blocklen = block.length;
                    index = 0;
                } catch (Exception e) {
                    break aborted;
                }
                while (true) {
                    if (index >= blocklen) {
                        break decoding;
                    }
                    keystream:
                    {
                        int x0;
                        int x1;
                        int x2;
                        int x3;
                        int round;
                        try {
                            // One 128-bit block covers 8 chars, and char k uses the high or low
                            // half of word k / 2; for example, a 10-char string encrypts twice,
                            // and index 9 uses the low half of the second s0.
                            if (index % 8 != 0) {
                                break keystream;
                            }
                            x0 = s0 ^ rk[0];
                            x1 = s1 ^ rk[1];
                            x2 = s2 ^ rk[2];
                            x3 = s3 ^ rk[3];
                            round = 4;
                        } catch (Exception e) {
                            break;
                        }
                        // rk[0..3] is the initial XOR; this branch runs 4 times for 8 rounds
                        // (round 4 to 36), then the else branch does round 9 with rk[36..39] and
                        // the S-box-only last round with rk[40..43].
                        while (true) {
                            if (round < 36) {
                                try {
                                    int y0 = t0[x0 & 0xff] ^ t1[x1 >> 8 & 0xff] ^ t2[x2 >> 16 & 0xff] ^ t3[x3 >>> 24]
                                            ^ rk[round];
                                    int y1 = t0[x1 & 0xff] ^ t1[x2 >> 8 & 0xff] ^ t2[x3 >> 16 & 0xff] ^ t3[x0 >>> 24]
                                            ^ rk[round + 1];
                                    int y2 = t0[x2 & 0xff] ^ t1[x3 >> 8 & 0xff] ^ t2[x0 >> 16 & 0xff] ^ t3[x1 >>> 24]
                                            ^ rk[round + 2];
                                    int y3 = t0[x3 & 0xff] ^ t1[x0 >> 8 & 0xff] ^ t2[x1 >> 16 & 0xff] ^ t3[x2 >>> 24]
                                            ^ rk[round + 3];
                                    round += 4;
                                    x0 = t0[y0 & 0xff] ^ t1[y1 >> 8 & 0xff] ^ t2[y2 >> 16 & 0xff] ^ t3[y3 >>> 24]
                                            ^ rk[round];
                                    x1 = t0[y1 & 0xff] ^ t1[y2 >> 8 & 0xff] ^ t2[y3 >> 16 & 0xff] ^ t3[y0 >>> 24]
                                            ^ rk[round + 1];
                                    x2 = t0[y2 & 0xff] ^ t1[y3 >> 8 & 0xff] ^ t2[y0 >> 16 & 0xff] ^ t3[y1 >>> 24]
                                            ^ rk[round + 2];
                                    x3 = t0[y3 & 0xff] ^ t1[y0 >> 8 & 0xff] ^ t2[y1 >> 16 & 0xff] ^ t3[y2 >>> 24]
                                            ^ rk[round + 3];
                                    round += 4;
                                    continue;
                                } catch (Exception e) {
                                }
                            } else {
                                try {
                                    int y0 = t0[x0 & 0xff] ^ t1[x1 >> 8 & 0xff] ^ t2[x2 >> 16 & 0xff] ^ t3[x3 >>> 24]
                                            ^ rk[round];
                                    int y1 = t0[x1 & 0xff] ^ t1[x2 >> 8 & 0xff] ^ t2[x3 >> 16 & 0xff] ^ t3[x0 >>> 24]
                                            ^ rk[round + 1];
                                    int y2 = t0[x2 & 0xff] ^ t1[x3 >> 8 & 0xff] ^ t2[x0 >> 16 & 0xff] ^ t3[x1 >>> 24]
                                            ^ rk[round + 2];
                                    int y3 = t0[x3 & 0xff] ^ t1[x0 >> 8 & 0xff] ^ t2[x1 >> 16 & 0xff] ^ t3[x2 >>> 24]
                                            ^ rk[round + 3];
                                    round += 4;
                                    // The last round skips the mix tables, and its output becomes
                                    // the next state.
                                    s0 = (iSbox[y0 & 0xff] & 0xff) ^ (iSbox[y1 >> 8 & 0xff] & 0xff) << 8
                                            ^ (iSbox[y2 >> 16 & 0xff] & 0xff) << 16 ^ iSbox[y3 >>> 24] << 24
                                            ^ rk[round + 0];
                                    s1 = (iSbox[y1 & 0xff] & 0xff) ^ (iSbox[y2 >> 8 & 0xff] & 0xff) << 8
                                            ^ (iSbox[y3 >> 16 & 0xff] & 0xff) << 16 ^ iSbox[y0 >>> 24] << 24
                                            ^ rk[round + 1];
                                    s2 = (iSbox[y2 & 0xff] & 0xff) ^ (iSbox[y3 >> 8 & 0xff] & 0xff) << 8
                                            ^ (iSbox[y0 >> 16 & 0xff] & 0xff) << 16 ^ iSbox[y1 >>> 24] << 24
                                            ^ rk[round + 2];
                                    s3 = (iSbox[y3 & 0xff] & 0xff) ^ (iSbox[y0 >> 8 & 0xff] & 0xff) << 8
                                            ^ (iSbox[y1 >> 16 & 0xff] & 0xff) << 16 ^ iSbox[y2 >>> 24] << 24
                                            ^ rk[round + 3];
                                    break;
                                } catch (Exception e) {
                                }
                            }
                            done = 1;
                            continue decoding;
                        }
                    }
                    int xorStage = 0;
                    while (xorStage == 0) {
                        try {
                            switch (index % 8) {
                                case 0:
                                    // The int result is narrowed to char, keeping 16 bits, and s0
                                    // >> 16 supplies the high half.
                                    block[index] = (char) (s0 >> 16 ^ block[index]);
                                    break;
                                case 1:
                                    // Compound ^= narrows implicitly, so only the low 16 bits of
                                    // s0 are used.
                                    block[index] ^= s0;
                                    break;
                                case 2:
                                    block[index] = (char) (s1 >> 16 ^ block[index]);
                                    break;
                                case 3:
                                    block[index] = (char) (s1 ^ block[index]);
                                    break;
                                case 4:
                                    block[index] = (char) (s2 >> 16 ^ block[index]);
                                    break;
                                case 5:
                                    block[index] ^= s2;
                                    break;
                                case 6:
                                    block[index] = (char) (s3 >> 16 ^ block[index]);
                                    break;
                                case 7:
                                    block[index] = (char) (s3 ^ block[index]);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            xorStage = 3;
                            continue;
                        }
                        break;
                    }
                    index++;
                }
            }
            done = 1;
        }
        // XOR undoes itself, so decoding the result again from the same caller restores the input.
        return new String(block);
    }

    /**
     * Despite the name, this rotates right, because << -shift is << (32 - shift); for shift 8,
     * 0xAABBCCDD becomes 0xDDAABBCC.
     */
    private static final int rotateLeft(int word, int shift) {
        return (word << (-shift)) | (word >>> shift);
    }
}
