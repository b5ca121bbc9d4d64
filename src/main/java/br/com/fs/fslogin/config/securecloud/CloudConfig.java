package br.com.fs.fslogin.config.securecloud;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.oi.OiCloudActivity;

public class CloudConfig extends ConfigChain {

    public CloudConfig() {
        super(false, "funambol", "oi", "cloud", OiCloudActivity.class);
    }
}
