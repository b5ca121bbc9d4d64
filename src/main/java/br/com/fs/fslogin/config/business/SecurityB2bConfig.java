package br.com.fs.fslogin.config.business;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.vivob2b.VivoB2BProtegeActivity;

public class SecurityB2bConfig extends ConfigChain {

    public SecurityB2bConfig() {
        super(true, "security", "vivob2b", "protege", VivoB2BProtegeActivity.class);
    }
}
