package br.com.fs.fslogin.ui.activity.vivo.merge;

import br.com.fs.fslogin.R;

/**
 * Merge screen variant whose web view background uses the primary colour resource.
 */
public class VivoProtegeMergeActivity extends VivoMergeBaseActivity {

    @Override
    int getBackgroundColor() {
        return getResources().getColor(R.color.color_primary);
    }
}
