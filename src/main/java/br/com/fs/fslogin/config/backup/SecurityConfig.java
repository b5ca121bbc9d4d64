package br.com.fs.fslogin.config.backup;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.tim.TimSecurityActivity;

public class SecurityConfig extends ConfigChain {

    public SecurityConfig() {
        super(false, "security", "tim", "security", TimSecurityActivity.class);
    }
}
