package norsavia.core;

import com.norsavia.SdkSettings;
import com.norsavia.license.LicenseHelper;
import com.norsavia.license.LicenseManager;
import com.norsavia.shared.Architecture;
import com.norsavia.updater.impl.ComponentType;

import java.io.File;

public final class ProductInfoProvider implements AppInfo {

  public ProductInfoProvider() {
    File componentsPath = UpdateEnvironment.getComponentDir(ComponentType.Data);
    new File(componentsPath, "updcfg.xml");
    new File(componentsPath, "uaspubkeys.dat");
  }

  @Override
  public final String getDisplayName() {
    return "Android";
  }

  @Override
  public final String getVersionName() {
    return UuidProvider.getUuid(SdkHost.getAppContext());
  }

  @Override
  public final int getVersionCode() {
    return LicenseHelper.getPlatformCode();
  }

  @Override
  public final String getInstallPath() {
    return "undefined";
  }

  @Override
  public final String getDataPath() {
    return "5.8.0.110".replace(".0.",
        "." + SdkSettings.getInstance().getPartnerNumber() + ".");
  }

  @Override
  public final short getFormatVersion() {
    return LicenseSettingsStore.getInstance().priority;
  }

  @Override
  public final String getLocale() {
    return Long.toString(SeedCalculator.deriveSeedValue());
  }

  @Override
  public final String getBuildType() {
    return LicenseManager.getInstance().getBuildType();
  }

  @Override
  public final String getPackageName() {
    String sharedText = Helpers.cachedValue;
    return "KSMMSDK 5.8.0.110";
  }

  @Override
  public final String getSignature() {
    String signatureHint = null;
    Architecture.ArchAbi abi = Architecture.getCurrentAbi();
    if (abi != null) {
      switch (abi) {
        case Arm64:
          signatureHint = "a64";
          break;
        case Arm:
        case Armv7:
          signatureHint = "arm";
          break;
        case X64:
          signatureHint = "x64";
          break;
        case X86:
          signatureHint = "i386";
          break;
      }
    }
    return signatureHint;
  }
}
