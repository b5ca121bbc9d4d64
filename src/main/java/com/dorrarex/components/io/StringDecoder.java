/*
 * Turns a scrambled string constant into plain text by XORing its characters with a key stream
 * from a 128-bit block cipher whose tables are built at run time. The first non-empty decode call
 * runs initTables, which fills the shared tables array: the substitution box, four round lookup
 * tables, the expanded round keys, a seed array and a stack frame index from locateCallerIndex.
 * decode hashes the class and method name of the frame at that index into the starting block, so
 * the result depends on which method that frame names. Because the key stream is only XORed in,
 * the same call also turns plain text back into the stored form.
 */
package com.dorrarex.components.io;

/**
 * Decodes the encoded string constants of this package with a block cipher
 * whose output is chained from block to block.
 */
public class StringDecoder {

    /**
     * Slots by index: 0 substitution box, 1 to 4 round tables, 5 round keys, 6 seed words, 7 frame
     * index. decode casts each slot to its type, so this order must stay as assigned in
     * initTables.
     */
    private static Object[] tables;

    private static final void initTables() {
        int[] pow = new int[0x100];
        byte[] sbox = new byte[0x100];
        int[] te0 = new int[0x100];
        int[] te1 = new int[0x100];
        int[] te2 = new int[0x100];
        int[] te3 = new int[0x100];
        int[] rcon = new int[0x1e];

        // powers of the generator in GF(2^8)
        int x = 1;
        for (int i = 0; i < 0x100; ++i) {
            pow[i] = x;
            // Multiplies x by 3 in GF(2^8) (x ^ 2x, reduced by 0x11b when bit 7 is set), so pow[i]
            // is 3 to the i-th power and pow[255] is 1 again.
            x ^= (x << 1) ^ ((x >>> 7) * 0x11b);
        }

        sbox[0] = 0x63;
        try {
            for (int i1 = 0; i1 < 0xff; ++i1) {
                // Since pow[255] is 1, pow[255 - i1] is the multiplicative inverse of pow[i1];
                // zero has none, which is why sbox[0] is set directly.
                int inv = pow[0xff - i1];

                // Doubling the byte into 16 bits lets right shifts by 4 to 7 act as left rotations
                // by 4 to 1; the byte cast keeps the low 8 bits. For pow[0] = 1: 0x101, XOR 0x1e
                // gives 0x11f, XOR 0x63 gives 0x17c, stored as 0x7c.
                inv |= (inv << 8);
                inv ^= (inv >> 4) ^ (inv >> 5) ^ (inv >> 6) ^ (inv >> 7);
                inv ^= 0x63;
                sbox[pow[i1]] = (byte) inv;
            }
            // round tables combining substitution and column mixing
            for (int i1 = 0; i1 < 0x100; ++i1) {
                int s1 = sbox[i1] & 255;
                int s2 = (s1 << 1) ^ ((s1 >>> 7) * 0x11b);
                // Packs the column [2s, s, s, 3s] from low byte to high, where s2 is 2s reduced to
                // one byte and 3s = s ^ 2s; te1 to te3 hold the same word rotated by one, two and
                // three bytes.
                int s3 = s2 ^ ((s1 ^ s2) << 24) ^ (s1 << 16) ^ (s1 << 8);

                te0[i1] = s3;
                te1[i1] = (s3 << 0x08) | (s3 >>> 24);
                te2[i1] = (s3 << 0x10) | (s3 >>> 16);
                te3[i1] = (s3 >>> 8) | (s3 << 24);
            }
            int rcon_i = 1;
            // Each constant doubles the previous one in GF(2^8); key expansion reads only the
            // first ten.
            for (int i1 = 0; i1 < 30; ++i1) {
                rcon[i1] = rcon_i;
                rcon_i = (rcon_i >>> 7) * 0x11b ^ (rcon_i << 1);
            }
        } catch (Exception e) {
        }

        // 128-bit key (placeholder)
        byte[] k = new byte[0x10];
        k[0] = (byte) 0x00;
        k[1] = (byte) 0x00;
        k[2] = (byte) 0x00;
        k[3] = (byte) 0x00;
        k[4] = (byte) 0x00;
        k[5] = (byte) 0x00;
        k[6] = (byte) 0x00;
        k[7] = (byte) 0x00;
        k[8] = (byte) 0x00;
        k[9] = (byte) 0x00;
        k[10] = (byte) 0x00;
        k[11] = (byte) 0x00;
        k[12] = (byte) 0x00;
        k[13] = (byte) 0x00;
        k[14] = (byte) 0x00;
        k[15] = (byte) 0x00;

        // key expansion into 11 round keys
        int[] kw = new int[0x4 * (0 + 0xa + 0x1)];
        // The index expression reduces to z, so the key bytes are packed four per word with the
        // lowest byte first.
        for (int i = 0, z = 0; i < 0x10; i += 0x4, ++z) kw[((z >> 2) * 4) + (z & 3)] = (k[i] & 0xff) | ((k[i + 1] & 0xff) << 8) | ((k[i + 2] & 0xff) << 16) | (k[i + 3] << 24);

        for (int i = 0x4; i < kw.length; ++i) {
            int tmp = kw[((i - 1) >> 2) * 4 + ((i - 1) & 3)];
            // Every fourth word, the previous word is rotated by one byte, substituted and XORed
            // with a round constant; i / 4 - 1 runs from 0 to 9 as i goes from 4 to 40.
            if (i % 0x4 == 0) {
                int tmp1 = (i / 0x4) - 1;
                tmp = sboxWord(sbox, rotateRight(tmp, 8)) ^ rcon[tmp1];
            }
            kw[(i >> 2) * 4 + (i & 3)] = kw[((i - 0x4) >> 2) * 4 + ((i - 0x4) & 3)] ^ tmp;
        }

        // slot 7 receives the stack depth of the caller
        tables = new Object[]{sbox, te0, te1, te2, te3, kw, new int[]{}, null};

        // Runs last because it writes slot 7 of the array created just above.
        locateCallerIndex();
    }

    /**
     * Finds the stack frame whose class and method name hash to a fixed value
     * and stores its index.
     */
    private static final void locateCallerIndex() {
        // Scans frames from index 1 up and keeps the first whose class name plus method name
        // hashes to the fixed number. An exception while reading one frame sets slot 7 to 4 and
        // the scan continues; an exception from the stack walk itself ends the loop and sets slot
        // 7 to 3.
        boolean failed = false;
        while (!failed) {
            try {
                StackTraceElement[] ste = Thread.currentThread().getStackTrace();
                for (int index = 1, len = ste.length; index < len; ++index) {
                    final StringBuilder strb = new StringBuilder();
                    try {
                        strb.append(ste[index].getClassName());
                        strb.append(ste[index].getMethodName());
                    } catch (Exception e) {
                        tables[7] = 4;
                    } finally {
                        if (strb.toString().hashCode() == 822358843) {
                            tables[7] = index;
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                failed = true;
                continue;
            }
            return;
        }
        tables[7] = 3;
    }

    /**
     * Substitutes each of the four bytes of w in place, the same per-byte step the key expansion
     * needs.
     */
    private static final int sboxWord(byte[] sbox, int w) {
        int sword = sbox[0xe] << 0x10;
        boolean finished = false;
        while (!finished) {
            finished = true;
            try {
                sword = (sbox[w & 0xff] & 0xff) |
                        ((sbox[(w >> 8) & 0xff] & 0xff) << 8) |
                        ((sbox[(w >> 0x10) & 0xff] & 0xff) << 0x10) |
                        ((sbox[(w >> 0x18) & 0xff]) << 0x18);
                return sword;
            } catch (Exception e) {
            }
        }
        finished = false;
        while (!finished) {
            finished = true;
            try {
                return sbox[w & 0x7f] >> 8;
            } catch (Exception e) {
            }
        }
        return sword;
    }

    static final String decode(String encryptedString) {
        // An empty text stays empty (the key stream has nothing to work on), whichever frame calls.
        if (encryptedString.isEmpty()) {
            return encryptedString;
        }
        if (tables == null) initTables();

        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        final StringBuilder strb = new StringBuilder();
        strb.append(ste[(Integer) tables[0x07]].getClassName());
        strb.append(ste[(Integer) tables[0x07]].getMethodName());
        // The hash of the frame's class and method names is XORed into all four seed words to form
        // the first 128-bit block.
        int hash = strb.toString().hashCode();

        int[] seed = (int[]) tables[0x06];
        int key0 = seed[0x00] ^ hash;
        int key1 = seed[0x01] ^ hash;
        int key2 = seed[0x02] ^ hash;
        int key3 = hash ^ seed[0x03];

        int[] ROUNDKEY = ((int[]) (tables[0x05]));
        int[] te0 = ((int[]) (tables[0x01]));
        int[] te1 = ((int[]) (tables[0x02]));
        int[] te2 = ((int[]) (tables[0x03]));
        int[] te3 = ((int[]) (tables[0x04]));
        byte[] sbox = (byte[]) tables[0x00];

        char[] chars = encryptedString.toCharArray();

        // Any exception stops the loop, and the characters changed so far are returned with the
        // rest unchanged.
        try {
            for (int i = 0, len = chars.length; i < len; ++i) {
                // every 8 chars the key stream block is encrypted again
                if ((i % 8) == 0) {
                    // Whitening with round keys 0 to 3 comes first, so the round counter starts at
                    // 4.
                    int s0 = key0 ^ ROUNDKEY[0];
                    int s1 = key1 ^ ROUNDKEY[1];
                    int s2 = key2 ^ ROUNDKEY[2];
                    int s3 = key3 ^ ROUNDKEY[3];

                    int round = 4;
                    // Each pass does two full rounds, picking bytes from neighbouring words for
                    // the row shift; four passes use round keys 4 to 35, the next block 36 to 39,
                    // and the final substitution round 40 to 43, ten rounds in all.
                    while (round < 36) {
                        int t0 = te0[s0 & 0xff] ^ te1[(s1 >> 8) & 0xff] ^ te2[(s2 >> 16) & 0xff] ^ te3[s3 >>> 24] ^ ROUNDKEY[round];
                        int t1 = te0[s1 & 0xff] ^ te1[(s2 >> 8) & 0xff] ^ te2[(s3 >> 16) & 0xff] ^ te3[s0 >>> 24] ^ ROUNDKEY[round + 1];
                        int t2 = te0[s2 & 0xff] ^ te1[(s3 >> 8) & 0xff] ^ te2[(s0 >> 16) & 0xff] ^ te3[s1 >>> 24] ^ ROUNDKEY[round + 2];
                        int t3 = te0[s3 & 0xff] ^ te1[(s0 >> 8) & 0xff] ^ te2[(s1 >> 16) & 0xff] ^ te3[s2 >>> 24] ^ ROUNDKEY[round + 3];
                        round += 4;
                        s0 = te0[t0 & 0xff] ^ te1[(t1 >> 8) & 0xff] ^ te2[(t2 >> 16) & 0xff] ^ te3[t3 >>> 24] ^ ROUNDKEY[round];
                        s1 = te0[t1 & 0xff] ^ te1[(t2 >> 8) & 0xff] ^ te2[(t3 >> 16) & 0xff] ^ te3[t0 >>> 24] ^ ROUNDKEY[round + 1];
                        s2 = te0[t2 & 0xff] ^ te1[(t3 >> 8) & 0xff] ^ te2[(t0 >> 16) & 0xff] ^ te3[t1 >>> 24] ^ ROUNDKEY[round + 2];
                        s3 = te0[t3 & 0xff] ^ te1[(t0 >> 8) & 0xff] ^ te2[(t1 >> 16) & 0xff] ^ te3[t2 >>> 24] ^ ROUNDKEY[round + 3];
                        round += 4;
                    }

                    int t0 = te0[s0 & 0xff] ^ te1[(s1 >> 8) & 0xff] ^ te2[(s2 >> 16) & 0xff] ^ te3[s3 >>> 24] ^ ROUNDKEY[round];
                    int t1 = te0[s1 & 0xff] ^ te1[(s2 >> 8) & 0xff] ^ te2[(s3 >> 16) & 0xff] ^ te3[s0 >>> 24] ^ ROUNDKEY[round + 1];
                    int t2 = te0[s2 & 0xff] ^ te1[(s3 >> 8) & 0xff] ^ te2[(s0 >> 16) & 0xff] ^ te3[s1 >>> 24] ^ ROUNDKEY[round + 2];
                    int t3 = te0[s3 & 0xff] ^ te1[(s0 >> 8) & 0xff] ^ te2[(s1 >> 16) & 0xff] ^ te3[s2 >>> 24] ^ ROUNDKEY[round + 3];
                    round += 4;

                    // final round: substitution only
                    key0 = (sbox[t0 & 0xff] & 0xff) ^ ((sbox[(t1 >> 8) & 0xff] & 0xff) << 8)
                            ^ ((sbox[(t2 >> 16) & 0xff] & 0xff) << 16) ^ (sbox[t3 >>> 24] << 24) ^ ROUNDKEY[round];
                    // The encrypted block replaces key0 to key3, so the next eight characters use
                    // the encryption of this block, chaining the key stream.
                    key1 = (sbox[t1 & 0xff] & 0xff) ^ ((sbox[(t2 >> 8) & 0xff] & 0xff) << 8)
                            ^ ((sbox[(t3 >> 16) & 0xff] & 0xff) << 16) ^ (sbox[t0 >>> 24] << 24) ^ ROUNDKEY[round + 1];
                    key2 = (sbox[t2 & 0xff] & 0xff) ^ ((sbox[(t3 >> 8) & 0xff] & 0xff) << 8)
                            ^ ((sbox[(t0 >> 16) & 0xff] & 0xff) << 16) ^ (sbox[t1 >>> 24] << 24) ^ ROUNDKEY[round + 2];
                    key3 = (sbox[t3 & 0xff] & 0xff) ^ ((sbox[(t0 >> 8) & 0xff] & 0xff) << 8)
                            ^ ((sbox[(t1 >> 16) & 0xff] & 0xff) << 16) ^ (sbox[t2 >>> 24] << 24) ^ ROUNDKEY[round + 3];
                }
                // Each block yields eight 16-bit values: even positions take the high half of a
                // word, odd ones the low half, and the char cast drops the rest. With key0 =
                // 0x12345678, 'A' (0x41) at i = 0 becomes 0x1275 and the char at i = 1 is XORed
                // with 0x5678.
                switch (i % 8) {
                    case 0: chars[i] = (char) (chars[i] ^ (key0 >> 16)); break;
                    case 4: chars[i] = (char) (chars[i] ^ (key2 >> 16)); break;
                    case 1: chars[i] ^= key0; break;
                    case 2: chars[i] = (char) (chars[i] ^ (key1 >> 16)); break;
                    case 5: chars[i] ^= key2; break;
                    case 6: chars[i] = (char) (chars[i] ^ (key3 >> 16)); break;
                    case 3: chars[i] = (char) (chars[i] ^ key1); break;
                    case 7: chars[i] = (char) (chars[i] ^ key3); break;
                    default: break;
                }
            }
        } catch (Exception e) {
        }
        return new String(chars);
    }

    /**
     * Java uses only the low five bits of a shift count, so value << -8 shifts left by 24; with
     * the lowest-byte-first packing this right rotation moves byte 1 into byte 0.
     */
    private static int rotateRight(int value, int shift) {
        return (value << -shift) | (value >>> shift);
    }
}
