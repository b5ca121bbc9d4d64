package br.com.fs.fslogin.config.securecloud;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.oi.OiCloudActivity;

public class CloudHomolConfig extends ConfigChain {

    public CloudHomolConfig() {
        super(true, "funambol", "oi", "cloud", OiCloudActivity.class);
    }
}
