package br.com.fs.fslogin.config.backup;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.tim.TimBackupActivity;

public class BackupConfig extends ConfigChain {

    public BackupConfig() {
        super(false, "funambol", "tim", "backup", TimBackupActivity.class);
    }
}
