/*
 * Builds the paths of the flag, lock and data files used to persist install events while no
 * monitor exists, all under one directory inside the global component directory. Each file name
 * comes from StringDecoder.decode. getLimit supplies the fixed value 30 that callers pass to
 * EncryptedCacheStore.loadEncrypted.
 */
package norsavia.core;

import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.updater.impl.ComponentType;

import java.io.File;
import java.io.IOException;

final class MonitorFiles {
  private static final File baseDir = new File(
      NorsaViaImpl.getInstance().getComponentFile(ComponentType.Global),
      StringDecoder.decode(""));

  static boolean hasFlagFile() {
    return (new File(baseDir, StringDecoder.decode(""))).exists();
  }

  static void deleteFlagFile() {
    (new File(baseDir, StringDecoder.decode(""))).delete();
  }

  static File getFlagFile() {
    return new File(baseDir,
        StringDecoder.decode(""));
  }

  static void createFlagFile() {
    // An IOException is ignored, so the caller gets no sign that the file was not created.
    try {
      (new File(baseDir, StringDecoder.decode(""))).createNewFile();
    } catch (IOException e) {
    }
  }

  static int getLimit() {
    return 30;
  }

  static String getFlagName() {
    return StringDecoder.decode("");
  }

  static File getLockFile() {
    return new File(baseDir,
        StringDecoder.decode(""));
  }

}
