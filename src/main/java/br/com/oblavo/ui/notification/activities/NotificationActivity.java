/*
 * Hosts the notification list screen: onCreate inflates the layout and places a
 * NotificationFragment in fragment_container, the default toolbar is turned on with no primary
 * title supplied here, and a back press ends with a slide-out-right transition once no fragment
 * entries remain.
 */
package br.com.oblavo.ui.notification.activities;

import android.os.Bundle;
import android.view.MenuItem;

import br.com.oblavo.R;
import br.com.oblavo.ui.AbstractActivity;
import br.com.oblavo.ui.notification.fragments.NotificationFragment;

public class NotificationActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        addFragment(R.id.fragment_container, new NotificationFragment(), NotificationFragment.class.getSimpleName(), false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass still sees the item, but returning false reports the selection as not
        // consumed.
        super.onOptionsItemSelected(item);
        return false;
    }

    @Override
    protected boolean useDefaultToolbar() {
        return true;
    }

    @Override
    protected String getToolbarPrimaryTitle() {
        // No title is given here; NotificationFragment writes the toolbar title itself in
        // initViews.
        return null;
    }

    @Override
    public void onActivityCallback(int requestCode, Object data) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Checked after the default back handling, so the exit animation is set only when no
        // back-stack entries are left.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            overridePendingTransition(R.anim.no_anim, R.anim.anim_slide_out_right);
            getSupportFragmentManager().popBackStack();
        }
    }
}
