package br.com.fs.fslogin.config.extra.main;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.learning.tim.TimLearningActivity;

public class VariantConfig extends ConfigChain {

    public VariantConfig() {
        super(true, "learning", "tim", "learning", TimLearningActivity.class);
    }
}
