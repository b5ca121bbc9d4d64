/*
 * Merge screen for the cloud-sync flow, drawn on a white background.
 */
package br.com.fs.fslogin.ui.activity.vivob2b.merge;

import br.com.fs.fslogin.R;

public class VivoB2BCloudSyncMergeActivity extends BaseMergeActivity {

    @Override
    int getBackgroundColor() {
        return getResources().getColor(R.color.color_white);
    }
}
