/*
 * Base fragment that, once its view exists inside an AbstractActivity, gets its EventBus injected
 * through the activity's security component and builds a progress dialog for itself. The bus
 * registration follows the resume/pause cycle, so subscriber methods such as onFsSecurityEvent
 * receive events only while the fragment is resumed. onResume uses the mEventBus field that
 * onViewCreated filled in, so injection has to happen before the first resume. Subclasses reuse
 * the dialog helpers, the typed host accessor and the system uninstall request.
 */
package br.com.oblavo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.Logger;
import br.com.oblavo.security.bus.FsSecurityEvent;
import br.com.oblavo.ui.dialogs.FsProgressDialog;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment for Hero
 *
 */

public abstract class AbstractFragment extends Fragment {
    private static final String TAG = AbstractFragment.class.getSimpleName();

    /**
     * Package-private rather than private so AbstractFragment_MembersInjector can assign it
     * directly.
     */
    @Inject
    EventBus mEventBus;

    /**
     * Stays null when the host is not an AbstractActivity, which is why both dialog helpers check
     * it before use.
     */
    private FsProgressDialog mDialog;

    public AbstractFragment() {
        //Mandatory empty constructor for fragment manager to recreate fragment when necessary.
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injection and dialog creation happen only for AbstractActivity hosts; any other host
        // leaves mEventBus and mDialog unset.
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).getFsSecurityComponent().inject(this);
            mDialog = new FsProgressDialog(getContext(), false);
        }
    }

    /**
     * Registering the event bus members
     */
    @Override
    public void onResume() {
        super.onResume();
        // greenrobot EventBus rejects registering a subscriber that is already registered, while
        // unregistering one that is not registered only logs. Unregistering first keeps a repeated
        // resume from failing.
        mEventBus.unregister(this);
        mEventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops event delivery while the fragment is paused; onResume registers it again.
        mEventBus.unregister(this);
    }

    /**
     * Shows a simple progress dialog for the user
     */
    protected void showDialog() {

        // With no host activity, or one that is finishing, no dialog is shown for a window that is
        // going away.
        if (getCurrentActivity() == null)
            return;

        if (getCurrentActivity().isFinishing())
            return;

        // Also skipped when the dialog is already visible, so repeated calls show it only once.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Hides existing progress dialog
     */
    protected void hideDialog() {

        // Only a detached fragment returns early; a finishing activity still dismisses its dialog.
        if (getCurrentActivity() == null)
            return;

        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Handles all the security related events
     *
     * @param fsSecurityEvent {@link FsSecurityEvent}
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFsSecurityEvent(FsSecurityEvent fsSecurityEvent) {
        // The default handler only logs the event type at error level; subclasses are expected to
        // override it to react.
        Logger.error(TAG, "Override this class FsSecurityEvent : " + fsSecurityEvent.getType());
    }

    /**
     * Getting current activity
     *
     * @return the activity
     */
    protected final AbstractActivity getCurrentActivity() {
        // Returns null while the fragment is detached; the cast throws ClassCastException if the
        // host is any other kind of activity.
        return (AbstractActivity) getActivity();
    }

    protected final void uninstallPackage(String packageName) {
        // For "com.example.app" this builds the URI "package:com.example.app", which names the app
        // for the system uninstaller.
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent uninstallIntent =
                new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        // Asks the uninstaller to report success or failure, delivered to onActivityResult with
        // UNINSTALL_REQUEST_CODE.
        uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(uninstallIntent, Constants.Android.UNINSTALL_REQUEST_CODE);
    }

}
