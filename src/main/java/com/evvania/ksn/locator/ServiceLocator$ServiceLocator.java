/*
 * Recovers text by XORing each character with a key stream from an AES-style block cipher whose
 * starting state is seeded by the hash of a stack frame's class and method name. The first
 * decodeString call runs buildTables, which fills the static tables array and then has
 * findCallerIndex record which stack position to hash. Every later call reuses that shared state.
 * Because XOR undoes itself, feeding an output back in under the same frame restores the input.
 */
package com.evvania.ksn.locator;

public class ServiceLocator$ServiceLocator {
  /**
   * Null until the first decodeString call; slot 0 holds S-box bytes, slots 1 to 4 the rotated
   * lookup tables, 5 the key schedule, 6 words XORed with the frame hash, 7 the frame index as an
   * Integer.
   */
  private static Object[] tables = null;

  /**
   * Stores in slot 7 the first stack index, from 1 upward, whose class name plus method name
   * hashes to the fixed constant; a failed name read stores 4, a failed scan stores 3, and no
   * match leaves the slot unchanged.
   */
  private static final void findCallerIndex(){
    try{
      StackTraceElement[] ste = Thread.currentThread().getStackTrace();
      for(int i = 1, l = ste.length;i<l;i++){
        StringBuilder sb = new StringBuilder();
        try{
          sb.append(ste[i].getClassName()).append(ste[i].getMethodName());
        }catch(Exception e){
          tables[7] = 4;
        }
        if((-2138504327) == sb.toString().hashCode()){
          tables[7] = i;
          return;
        }
      }
    }catch(Exception e){
      tables[7] = 3;
    }
  }

  private static final void buildTables(){
    int[] temp_ = new int[256];
    byte[] sTable = new byte[256];
    int[] sTable0 = new int[256];
    int[] sTable1 = new int[256];
    int[] sTable2 = new int[256];
    int[] sTable3 = new int[256];
    int[] ks = new int[30];
    int temp = 1;
    // Fills temp_[i] with 3 to the power i in GF(2^8) modulo 0x11b, since temp ^ 2*temp is 3*temp:
    // 1, 3, 5, 15 and so on.
    for(int count = 0;count < 256;count++){
      temp_[count] = temp;
      temp ^= (temp << 1) ^ (((temp >>> 7) & 1) * 0x11b);
    }
    sTable[0] = 0x63;
    for(boolean test = false;;){
      if(!test){
        test = true;
        try {
          for (int i = 0 ;i<255;i++) {
            // The inverse of 3^i is 3^(255-i); the shifts and the f >>> 8 fold act as 8-bit
            // rotations, so for i = 0 the inverse is 1, f = 31 and sTable[1] = 31 ^ 0x63 = 0x7c.
            int t = temp_[255 - i];
            int f = t ^ (t << 1) ^ (t << 2) ^ (t << 3) ^ (t << 4);
            sTable[temp_[i]] = (byte)((f >>> 8) ^ (f & 255) ^ 0x63);
          }
          for (int i = 0;i<256;i++) {
            int c = sTable[i] & 255;
            int c2 = (c << 1) ^ (((c >>> 7) & 1) * 0x011b);

            // bytes from low to high: 2*s, s, s, 3*s
            int b = c2 ^ ((c ^ c2) << 24 ^ c << 16 ^ c << 8);

            sTable0[i] = b;
            sTable1[i] = b << 8 | b >>> 24;
            sTable2[i] = b << 16 | b >>> 16;
            sTable3[i] = b << 24 | b >>> 8;
          }
          temp = 1;
          // Doubling gives 1, 2, 4 up to 0x80, then 0x100 ^ 0x11b = 0x1b; the schedule reads only
          // the first ten.
          for (int round = 0; round < 30; round++) {
            ks[round] = temp;
            temp = (temp << 1) ^ (((temp >>> 7) & 1) * 0x011b);
          }
        }catch(Exception e) {
          continue;
        }
      }
      byte[] kl = new byte[16];
      for(boolean test2 = false;!test2;){
        try{
          kl[0] = (byte)0x00;
          kl[1] = (byte)0x00;
          kl[2] = (byte)0x00;
          kl[3] = (byte)0x00;
          kl[4] = (byte)0x00;
          kl[5] = (byte)0x00;
          kl[6] = (byte)0x00;
          kl[7] = (byte)0x00;

        }catch(Exception e){
          test2 = false;
          continue;
        }finally{
          kl[8] = (byte)0x00;
          kl[9] = (byte)0x00;
          kl[10] = (byte)0x00;
          kl[11] = (byte)0x00;
          kl[12] = (byte)0x00;
          kl[13] = (byte)0x00;
          kl[14] = (byte)0x00;
          kl[15] = (byte)0x00;
        }
        test2 = true;
      }
      int[] keyright = new int[44];
      for(boolean checkKey = false;!checkKey;){
        checkKey = true;
        try{
          // The index expression reduces to j, so word j packs key bytes 4j to 4j+3 little-endian.
          for(int i = 0, j = 0 ; i<16;){
            int k = ((j >> 2) << 2) + (j & 3);
            keyright[k] |= (kl[i++] & 255) | ((kl[i++] & 255) << 8) | ((kl[i++] & 255) << 16) | (kl[i++] << 24);
            j++;
          }
          // Expands 4 words to 44: word i is word i-4 XOR word i-1, and every fourth word is first
          // rotated, substituted and mixed with a round constant.
          for(int i = 4 ; i<44;){
            int temporar = keyright[i-1];
            if(i%4 == 0){
              temporar = substituteWord(sTable, rotateRight(temporar, 8)) ^ ks[(i >> 2) - 1];
            }
            int kt = ((i >> 2) << 2) + (i & 3);
            int nt = (((i - 4) >> 2) << 2) + ((i - 4) & 3);
            keyright[kt] = keyright[nt] ^ temporar;
            i++;
          }
        }catch(Exception e){
          continue;
        }

        break;
      }
      tables = new Object[]{sTable,sTable0,sTable1,sTable2,sTable3,keyright,new int[]{},null};
      findCallerIndex();
      break;
    }
  }

  private static final int substituteWord(byte[] sTable, int input){
    input = (sTable[(input >> 24) & 255] << 24) | ((sTable[(input >> 16) & 255] & 255) << 16) | ((sTable[(input >> 8) & 255] & 255) << 8) | (sTable[input & 255] & 255);
    return input;
  }

  private static final int rotateRight(int value, int distance){
    // Java keeps only the low five bits of a shift count, so -8 acts as a left shift by 24.
    return value << -distance | value >>> distance;
  }

  static final String decodeString(String str){
    // An empty text stays empty (the key stream has nothing to work on), whichever frame calls.
    if (str.isEmpty()) {
      return str;
    }
    StringBuilder sb = new StringBuilder();
    if(tables == null){
      buildTables();
    }
    StackTraceElement[] ste = Thread.currentThread().getStackTrace();
    // The frame at the recorded index of this call's stack is hashed and XORed, with the slot 6
    // words, into all four state words.
    int k_ = sb.append(ste[(Integer)tables[7]].getClassName()).append(ste[(Integer)tables[7]].getMethodName()).toString().hashCode();
    int[] keyRight = (int[])tables[6];
    int k0 = k_ ^ keyRight[0];
    int k1 = k_ ^ keyRight[1];
    int k2 = k_ ^ keyRight[2];
    int k3 = k_ ^ keyRight[3];

    keyRight = (int[])tables[5];
    int[] sTable0r = (int[])tables[1];
    int[] sTable1r = (int[])tables[2];
    int[] sTable2r = (int[])tables[3];
    int[] sTable3r = (int[])tables[4];
    byte[] sTabler = (byte[])tables[0];

    char[] chars = str.toCharArray();

    int n = 0;
    int r;
    int a;
    int b;
    int c;
    int d;

    for(boolean test = false;!test;){
    test = true;
    try{
      for(n=0;n<chars.length;n++){
        // Every eighth character the state is encrypted: key words 0 to 3 are XORed in, nine table
        // rounds use words 4 to 39, the S-box round uses 40 to 43, and the result becomes the next
        // state.
        switch(n%8){
        case 0:
            r = 0;
            a = k0 ^ keyRight[r++];
            b = k1 ^ keyRight[r++];
            c = k2 ^ keyRight[r++];
            d = k3 ^ keyRight[r++];

            for (;r<(4*10);) {
                int a2 = sTable0r[a & 255] ^ sTable1r[(b >> 8) & 255] ^ sTable2r[(c >> 16) & 255] ^ sTable3r[d >>> 24] ^ keyRight[r++];
                int b2 = sTable0r[b & 255] ^ sTable1r[(c >> 8) & 255] ^ sTable2r[(d >> 16) & 255] ^ sTable3r[a >>> 24] ^ keyRight[r++];
                int c2 = sTable0r[c & 255] ^ sTable1r[(d >> 8) & 255] ^ sTable2r[(a >> 16) & 255] ^ sTable3r[b >>> 24] ^ keyRight[r++];
                d = sTable0r[d & 255] ^ sTable1r[(a >> 8) & 255] ^ sTable2r[(b >> 16) & 255] ^ sTable3r[c >>> 24] ^ keyRight[r++];
                a = a2;
                b = b2;
                c = c2;
            }

            k0 = (sTabler[a & 255] & 255) ^ ((sTabler[(b >> 8) & 255] & 255) << 8) ^ ((sTabler[(c >> 16) & 255] & 255) << 16) ^ (sTabler[d >>> 24] << 24) ^ keyRight[r++];
            k1 = (sTabler[b & 255] & 255) ^ ((sTabler[(c >> 8) & 255] & 255) << 8) ^ ((sTabler[(d >> 16) & 255] & 255) << 16) ^ (sTabler[a >>> 24] << 24) ^ keyRight[r++];
            k2 = (sTabler[c & 255] & 255) ^ ((sTabler[(d >> 8) & 255] & 255) << 8) ^ ((sTabler[(a >> 16) & 255] & 255) << 16) ^ (sTabler[b >>> 24] << 24) ^ keyRight[r++];
            k3 = (sTabler[d & 255] & 255) ^ ((sTabler[(a >> 8) & 255] & 255) << 8) ^ ((sTabler[(b >> 16) & 255] & 255) << 16) ^ (sTabler[c >>> 24] << 24) ^ keyRight[r++];
            break;
        }
        // Each state word yields two characters, high 16 bits at even positions and low 16 at odd
        // ones; for n = 10, 10 % 8 = 2 selects k1 >> 16.
        switch(n%8){
        case 0:
            chars[n] ^= k0 >> 16;
            break;
        case 1:
            chars[n] ^= k0;
            break;
        case 2:
            chars[n] ^= k1 >> 16;
            break;
        case 3:
            chars[n] ^= k1;
            break;
        case 4:
            chars[n] ^= k2 >> 16;
            break;
        case 5:
            chars[n] ^= k2;
            break;
        case 6:
            chars[n] ^= k3 >> 16;
            break;
        case 7:
            chars[n] ^= k3;
            break;
        }
      }
    }catch(Exception e){
      // keeps the characters decoded so far
    }
  }
    return new String(chars);
  }

}
