package br.com.fs.fslogin.config.extra.main;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.learning.tim.TimLearningActivity;

public class BaseConfig extends ConfigChain {

    public BaseConfig() {
        super(false, "learning", "tim", "learning", TimLearningActivity.class);
    }
}
