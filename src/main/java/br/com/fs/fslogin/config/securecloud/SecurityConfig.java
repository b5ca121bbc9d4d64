package br.com.fs.fslogin.config.securecloud;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.oi.OiSecurityActivity;

public class SecurityConfig extends ConfigChain {

    public SecurityConfig() {
        super(false, "security", "oi", "security", OiSecurityActivity.class);
    }
}
