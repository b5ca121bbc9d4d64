/*
 * Connects an FsDialog to its inflated views: the three text views are looked up by id into the
 * dialog's fields, and a tap on the action view calls onBtnClick. unbind clears those fields and
 * the listener, and throws IllegalStateException if called again.
 */
package br.com.oblavo.ui.dialogs;

import android.support.annotation.UiThread;
import android.view.View;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class FsDialog_ViewBinding implements Unbinder {
    private FsDialog target;

    /**
     * Held so unbind can detach the click listener.
     */
    private View view2131362958;

    @UiThread
    public FsDialog_ViewBinding(final FsDialog target, View source) {
        this.target = target;

        View view;
        target.mTxtDialogTitle = Utils.findRequiredViewAsType(source, R.id.txt_dialog_tilte, "field 'mTxtDialogTitle'", GothamTextView.class);
        target.mTxtDialogInfo = Utils.findRequiredViewAsType(source, R.id.txt_dialog_info, "field 'mTxtDialogInfo'", GothamTextView.class);
        // Fetched once because the action view needs both the field and the click listener.
        view = Utils.findRequiredView(source, R.id.txt_action, "field 'mtxtAction' and method 'onBtnClick'");
        target.mtxtAction = Utils.castView(view, R.id.txt_action, "field 'mtxtAction'", GothamTextView.class);
        view2131362958 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        FsDialog target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTxtDialogTitle = null;
        target.mTxtDialogInfo = null;
        target.mtxtAction = null;

        this.view2131362958.setOnClickListener(null);
        this.view2131362958 = null;
        this.target = null;
    }
}
