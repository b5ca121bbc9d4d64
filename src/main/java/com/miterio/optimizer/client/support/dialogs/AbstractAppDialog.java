/*
 * Base class for the app's dialogs that passes constructor arguments through to AppCompatDialog
 * and adds a helper that makes the dialog window fill its parent.
 */
package com.miterio.optimizer.client.support.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;
import android.view.ViewGroup;

abstract class AbstractAppDialog extends AppCompatDialog {

    public AbstractAppDialog(Context context) {
        super(context);
    }

    AbstractAppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AbstractAppDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The dialogs here call this in onCreate after setContentView, so the window matches its
     * parent in both width and height.
     */
    final void requestLayoutParams() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
