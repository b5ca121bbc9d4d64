/*
 * Trial screen variant whose web view background uses the white colour resource.
 */
package br.com.fs.fslogin.ui.activity.vivo.trial;

import br.com.fs.fslogin.R;

public class VivoProtegeTrialActivity extends VivoTrialBaseActivity {

    @Override
    int getBackgroundColor() {
        return getResources().getColor(R.color.color_white);
    }
}
