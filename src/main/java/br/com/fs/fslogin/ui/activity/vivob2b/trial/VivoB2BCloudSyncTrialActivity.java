/*
 * Trial screen whose WebView background uses the primary color resource.
 */
package br.com.fs.fslogin.ui.activity.vivob2b.trial;

import br.com.fs.fslogin.R;

public class VivoB2BCloudSyncTrialActivity extends BaseTrialActivity {

    @Override
    int getBackgroundColor() {
        return R.color.color_primary;
    }

}
