package br.com.fs.fslogin.config.cloud;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.hero.HeroSecurityActivity;

public class SecurityConfig extends ConfigChain {

    public SecurityConfig() {
        super(false, "security", "hero", "security", HeroSecurityActivity.class);
    }
}
