package br.com.fs.fslogin.config.business;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.vivob2b.VivoB2BCloudSyncActivity;

public class B2bSyncConfig extends ConfigChain {

    public B2bSyncConfig() {
        super(false, "funambol", "vivob2b", "sync", VivoB2BCloudSyncActivity.class);
    }
}
