package br.com.fs.fslogin.config.cloud;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.hero.HeroCloudActivity;

public class CloudHomolConfig extends ConfigChain {

    public CloudHomolConfig() {
        super(true, "funambol", "hero", "cloud", HeroCloudActivity.class);
    }
}
