package br.com.fs.fslogin.config.backup;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.tim.TimSecurityActivity;

public class SecurityHomolConfig extends ConfigChain {

    public SecurityHomolConfig() {
        super(true, "security", "tim", "security", TimSecurityActivity.class);
    }
}
