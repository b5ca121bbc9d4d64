package norsavia.core;

import android.content.Context;

import com.dorrarex.components.utils.StringUtils2;
import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseSettings;
import com.norsavia.license.ProductLicenseData;
import com.norsavia.licensing.LicenseController;
import com.norsavia.licensing.LicenseEventListener;

/**
 * Task for activating of licence.
 */
public class LicenseActivationTask extends LicenseActivator {
  private static final String ACTIVATE_PATH = "/activationservice/activationservice.svc/activatelicense";
  private static final String ACTIVATION_URL = "http://localhost:18080/sdk/activation";
  private final String activationId;
  private final ProductLicenseData settings;
  private Context context;
  private static final int CODE_GROUP_LENGTH = 20;

  public LicenseActivationTask(LicenseEventListener listener, LicenseController license,
      Context context, ProductLicenseData settings, LicenseEnvironment environment) {
    super(listener, license, environment);

    this.settings = settings.copy();
    this.settings.productCode = formatActivationCode(this.settings.productCode);
    activationId = formatActivationCode(licenseStore.getSettings().getUserId());
  }

  private static String formatActivationCode(String activationCode) {
    if (StringUtils2.isEmpty(activationCode)) {
      return activationCode;
    }
    String digits = activationCode.replace("-", "");
    if (digits.length() == CODE_GROUP_LENGTH) {
      StringBuilder builder = new StringBuilder();
      int part = 4; // amount of parts.
      for (int i = 0; i < part; ++i) {
        int partLength = CODE_GROUP_LENGTH / part;
        builder.append(digits.substring(i * partLength, (i + 1) * partLength));
        if (i != part - 1) {
          builder.append('-');
        }
      }
      activationCode = builder.toString();
    }
    return activationCode;
  }

  @Override
  public void execute() {
    String requestData = new LicenseReportBuilder(settings, activationId).buildReport(license);
    if (activate(ACTIVATION_URL, ACTIVATE_PATH, requestData)) {
      LicenseSettings store = licenseStore.getSettings();
      store.setLastSync(System.currentTimeMillis());
      store.setActivationCode(settings.productCode);
      store.save();
    }
  }
}
