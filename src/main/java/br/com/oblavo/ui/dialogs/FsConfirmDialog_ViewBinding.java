/*
 * Connects an FsConfirmDialog to its inflated views. The constructor looks up the four text views
 * by id into the dialog's fields and routes taps on the two button views to onPositiveClick and
 * onNegativeClick. unbind reverses this, clearing the fields and the listeners; it may run once,
 * and a second call throws IllegalStateException.
 */
package br.com.oblavo.ui.dialogs;

import android.support.annotation.UiThread;
import android.view.View;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class FsConfirmDialog_ViewBinding implements Unbinder {
    private FsConfirmDialog target;

    /**
     * Kept only so unbind can remove the click listeners it installed.
     */
    private View view2131363009;
    private View view2131362994;

    @UiThread
    public FsConfirmDialog_ViewBinding(final FsConfirmDialog target, View source) {
        this.target = target;

        View view;
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_dialog_header, "field 'mTxtTitle'", GothamTextView.class);
        target.mTxtInformation = Utils.findRequiredViewAsType(source, R.id.txt_dialog_information, "field 'mTxtInformation'", GothamTextView.class);
        // The positive view both fills a field and gets a listener, so it is fetched once and then
        // cast to GothamTextView.
        view = Utils.findRequiredView(source, R.id.txt_positive, "field 'mTxtPos' and method 'onPositiveClick'");
        target.mTxtPos = Utils.castView(view, R.id.txt_positive, "field 'mTxtPos'", GothamTextView.class);
        view2131363009 = view;
        // DebouncingOnClickListener ignores further taps until a re-enable task it posts has run,
        // so a rapid double tap reaches the dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPositiveClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_negative, "field 'mTxtNeg' and method 'onNegativeClick'");
        target.mTxtNeg = Utils.castView(view, R.id.txt_negative, "field 'mTxtNeg'", GothamTextView.class);
        view2131362994 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNegativeClick();
            }
        });
    }

    @Override
    public void unbind() {
        FsConfirmDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTxtTitle = null;
        target.mTxtInformation = null;
        target.mTxtPos = null;
        target.mTxtNeg = null;

        this.view2131363009.setOnClickListener(null);
        this.view2131363009 = null;
        this.view2131362994.setOnClickListener(null);
        this.view2131362994 = null;
        this.target = null;
    }
}
