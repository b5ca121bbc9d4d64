package br.com.fs.fslogin.config.consumer;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.vivo.VivoProtegeActivity;

public class SecurityHomolConfig extends ConfigChain {

    public SecurityHomolConfig() {
        super(true, "security", "vivo", "protege", VivoProtegeActivity.class);
    }
}
