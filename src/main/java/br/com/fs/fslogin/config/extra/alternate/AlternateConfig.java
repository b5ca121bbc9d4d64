package br.com.fs.fslogin.config.extra.alternate;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.learning.fs.FSLearningActivity;

public class AlternateConfig extends ConfigChain {

    public AlternateConfig() {
        super(false, "learning", "fsensina", "learning", FSLearningActivity.class);
    }
}
