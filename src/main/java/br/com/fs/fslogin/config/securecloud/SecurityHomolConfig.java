package br.com.fs.fslogin.config.securecloud;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.oi.OiSecurityActivity;

public class SecurityHomolConfig extends ConfigChain {

    public SecurityHomolConfig() {
        super(true, "security", "oi", "security", OiSecurityActivity.class);
    }
}
