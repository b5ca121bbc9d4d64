package br.com.fs.fslogin.config.consumer;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.vivo.VivoCloudSyncActivity;

public class SyncConfig extends ConfigChain {

    public SyncConfig() {
        super(false, "funambol", "vivo", "sync", VivoCloudSyncActivity.class);
    }
}
