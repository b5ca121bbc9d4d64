package br.com.fs.fslogin.config.business;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.vivob2b.VivoB2BProtegeActivity;

public class B2BConfig extends ConfigChain {

    public B2BConfig() {
        super(false, "security", "vivob2b", "protege", VivoB2BProtegeActivity.class);
    }
}
