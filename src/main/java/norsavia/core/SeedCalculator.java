package norsavia.core;

import com.dorrarex.components.utils.SharedUtils;

import java.util.GregorianCalendar;

public final class SeedCalculator {
  static {
    new GregorianCalendar(2012, 4, 12, 17, 52).getTime();
  }

  public static long deriveSeedValue() {
    String hash = UpdateEnvironment.getCustomPath();
    if (hash.length() != 32) {
      hash = SharedUtils.getMd5Id(SdkHost.getAppContext());
    }
    // Sanity check
    if (hash.length() != 32) {
      throw new IllegalStateException("Incorrect hash size");
    }
    int hashLength = hash.length() / 4;
    long[] hashParts = new long[4];
    for (int i = 0; i < 4; ++i) {
      hashParts[i] = Long.parseLong(hash.substring(i * hashLength, hashLength * (i + 1)), 16);
    }
    long seed = hashParts[0] ^ hashParts[1] ^ hashParts[2] ^ hashParts[3];
    // Obtain value between 0 and 0x3ffff
    return seed * 0x3ffff / 0xffffffffL;
  }
}
