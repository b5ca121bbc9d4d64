/*
 * Shows a modal spinner with no title, whose cancelability is fixed at construction; onCreate
 * inflates the layout, applies the base dialog's layout parameters, then sets the wheel's spin
 * speed.
 */
package br.com.oblavo.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import br.com.oblavo.R;
import br.com.oblavo.ui.support.views.progress.ProgressWheel;

import butterknife.ButterKnife;

public final class FsProgressDialog extends FsBaseDialog {

    public FsProgressDialog(Context context, boolean isCancelable) {
        super(context);
        // Cancelability is set here in the constructor, not in onCreate, so it applies from the
        // moment the dialog exists.
        setCancelable(isCancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fs_progress_dialog);
        requestLayoutParams();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ProgressWheel mProgressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        // The wheel is looked up directly and null-checked, so a layout without progress_wheel
        // still shows without error.
        if (mProgressWheel != null)
            mProgressWheel.setSpinSpeed(0.44f);
    }
}
