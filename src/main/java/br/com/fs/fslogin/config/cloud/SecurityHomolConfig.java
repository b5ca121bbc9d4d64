package br.com.fs.fslogin.config.cloud;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.hero.HeroSecurityActivity;

public class SecurityHomolConfig extends ConfigChain {

    public SecurityHomolConfig() {
        super(true, "security", "hero", "security", HeroSecurityActivity.class);
    }
}
