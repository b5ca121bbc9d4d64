/*
 * Merge screen variant whose web view background uses the white colour resource.
 */
package br.com.fs.fslogin.ui.activity.vivo.merge;

import br.com.fs.fslogin.R;

public class VivoCloudSyncMergeActivity extends VivoMergeBaseActivity {

    @Override
    int getBackgroundColor() {
        return getResources().getColor(R.color.color_white);
    }
}
