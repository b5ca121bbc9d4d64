package br.com.fs.fslogin.config.cloud;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.hero.HeroCloudActivity;

public class CloudConfig extends ConfigChain {

    public CloudConfig() {
        super(false, "funambol", "hero", "cloud", HeroCloudActivity.class);
    }
}
