/*
 * Trial screen whose WebView background uses the white color resource.
 */
package br.com.fs.fslogin.ui.activity.vivob2b.trial;

import br.com.fs.fslogin.R;

public class VivoB2BProtegeTrialActivity extends BaseTrialActivity {

    @Override
    int getBackgroundColor() {
        return R.color.color_white;
    }

}
