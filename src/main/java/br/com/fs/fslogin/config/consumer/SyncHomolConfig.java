package br.com.fs.fslogin.config.consumer;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.vivo.VivoCloudSyncActivity;

public class SyncHomolConfig extends ConfigChain {

    public SyncHomolConfig() {
        super(true, "funambol", "vivo", "sync", VivoCloudSyncActivity.class);
    }
}
