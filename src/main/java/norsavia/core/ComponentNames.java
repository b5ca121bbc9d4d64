package norsavia.core;

import com.norsavia.updater.AvComponents;

public final class ComponentNames {
  public static final String KMSH = AvComponents.Kmsh.getComponentName();
  public static final String SMH = AvComponents.Smh.getComponentName();
  private static String KMSH_AND_SMH = AvComponents.Kmsh.getComponentName() + "," +
      AvComponents.Smh.getComponentName();
  private static String SMH_AND_KMSH = AvComponents.Smh.getComponentName() + "," +
      AvComponents.Kmsh.getComponentName();
  private static String KMSHK = AvComponents.Kmshk.getComponentName();

  static {
    String[] componentNames = {KMSH, SMH, KMSH_AND_SMH, SMH_AND_KMSH, "EMUM", "APUM", "KSNM", "KSRM",
        "Updater", "CDBM", KMSHK};
  }
}
