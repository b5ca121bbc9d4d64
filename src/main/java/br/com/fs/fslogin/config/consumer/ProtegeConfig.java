package br.com.fs.fslogin.config.consumer;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.vivo.VivoProtegeActivity;

public class ProtegeConfig extends ConfigChain {

    public ProtegeConfig() {
        super(false, "security", "vivo", "protege", VivoProtegeActivity.class);
    }
}
