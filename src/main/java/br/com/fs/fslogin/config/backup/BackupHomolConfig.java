package br.com.fs.fslogin.config.backup;

import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.ui.activity.tim.TimBackupActivity;

public class BackupHomolConfig extends ConfigChain {

    public BackupHomolConfig() {
        super(true, "funambol", "tim", "backup", TimBackupActivity.class);
    }
}
