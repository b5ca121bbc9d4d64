/*
 * Shows the details of the one threat selected in VirusScannerActivity and lets the user remove
 * it. The toolbar title, button text and list rows depend on whether the threat is a file-type
 * threat or a suspicious entry, and on whether it is an app. A threat with no package is removed
 * through FsGuard behind a dialog, and the REMOVED ScanState event finishes that path. An app is
 * uninstalled, and onActivityResult checks whether the package is gone. Both outcomes drop the
 * threat from the activity's list and go back.
 */
package br.com.oblavo.ui.antivirus.fragments;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.AndroidUtils;
import br.com.fs.core.utils.Logger;
import br.com.fs.guard.FsGuard;
import br.com.fs.guard.model.Threat;
import br.com.fs.guard.states.ScanState;
import br.com.oblavo.R;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.antivirus.activity.VirusScannerActivity;
import br.com.oblavo.ui.antivirus.adapters.ThreatInfoAdapter;
import br.com.oblavo.ui.models.ThreatInformation;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.utils.FileUtils;
import br.com.oblavo.utils.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ThreatInfoFragment extends AbstractFragment implements ThreatInfoAdapter.OnItemClickListener {

    private static final String TAG = "ThreatInfoFragment";
    @BindView(R.id.default_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_threat_info)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_suspicion)
    ImageView mIvSuspicion;
    @BindView(R.id.txt_suspicion)
    GothamTextView mTxtSuspicion;
    @BindView(R.id.lyt_suspicion_info)
    LinearLayout mLytSuspicion;
    @BindView(R.id.btn_remove_threat)
    GothamButton mBtnRemove;
    @Inject
    FsGuard fsGuard;
    private ThreatInfoAdapter mThreatInfoAdapter;
    /**
     * Kept so event and result callbacks can update the activity's lists. It is cleared in
     * onDetach.
     */
    private VirusScannerActivity virusScannerActivity;
    /**
     * The threat being shown; it stays null when no activity is present at view creation.
     */
    private Threat mThreat;

    public static ThreatInfoFragment getInstance() {
        return new ThreatInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_threat_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The cast assumes the host is VirusScannerActivity. Without an activity nothing is
        // injected and mThreat stays null.
        if (getCurrentActivity() != null) {
            virusScannerActivity = (VirusScannerActivity) getCurrentActivity();
            virusScannerActivity.getVirusScannerComponent().inject(this);
            mThreat = virusScannerActivity.getSelectedThreat();
        }
        intiViews();
    }

    private void intiViews() {
        if (mThreat != null) {
            // App threats get the uninstall-style label; other threats keep the layout's default
            // text.
            if (mThreat.getType() == Threat.APP) {
                mBtnRemove.setText(getString(R.string.suspicion_remove_btn));
            }
            if (mThreat.getFileType() == Threat.FILE_TYPE_THREAT) {
                mToolbar.setNavigationIcon(UiUtils.getBackArrow(getContext()));
                ((TextView) mToolbar.findViewById(R.id.toolbar_title_prim)).setText(getString(R.string.threat_information));
            } else if (mThreat.getFileType() == Threat.FILE_TYPE_SUSPICIOUS) {
                mToolbar.setNavigationIcon(UiUtils.getBackArrow(getContext()));
                ((TextView) mToolbar.findViewById(R.id.toolbar_title_prim)).setText(getString(R.string.suspicion_title));
                if (mThreat.getType() == Threat.APP) {
                    mLytSuspicion.setVisibility(View.VISIBLE);
                    // Null when the package cannot be found, in which case the icon and label keep
                    // their layout defaults.
                    ApplicationInfo info = AndroidUtils.getApplicationInfo(getContext(), mThreat.getPkg());
                    if (info != null) {
                        PackageManager pm = getContext().getPackageManager();
                        mIvSuspicion.setImageDrawable(pm.getApplicationIcon(info));
                        mTxtSuspicion.setText(pm.getApplicationLabel(info));
                    }
                }
            }
        }
        // Set even when mThreat is null, so the back arrow, when shown, always forwards to the
        // activity's back handling.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentActivity().onBackPressed();
            }
        });
        // setAdapter leaves mThreatInfoAdapter null when mThreat is null, and the list then gets
        // no adapter.
        setAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mThreatInfoAdapter);
    }

    private void setAdapter() {
        if (mThreat != null) {
            List<ThreatInformation> threatInformations = new ArrayList<>();
            // File-type threats get three rows: path, type and size. Suspicious entries get two:
            // path and suspicion type. Any other file type gives an empty list.
            if (mThreat.getFileType() == Threat.FILE_TYPE_THREAT) {
                threatInformations.add(getInformation(R.string.threat_information_path, mThreat.getPath()));
                threatInformations.add(getInformation(R.string.threat_information_type, mThreat.getThreatType()));
                threatInformations.add(getInformation(R.string.threat_information_size, FileUtils.getReadableFileSize(mThreat.getSize())));
            } else if (mThreat.getFileType() == Threat.FILE_TYPE_SUSPICIOUS) {
                threatInformations.add(getInformation(R.string.threat_information_path, mThreat.getPath()));
                threatInformations.add(getInformation(R.string.suspicion_type, mThreat.getThreatType()));
            }
            // The file type is passed to the adapter along with the rows.
            mThreatInfoAdapter = new ThreatInfoAdapter(getContext(), threatInformations, mThreat.getFileType());
            mThreatInfoAdapter.setListener(this);
        }
    }

    /**
     * Pairs a title resolved from a string resource with a raw value as one list row.
     */
    private ThreatInformation getInformation(int string, String value) {
        ThreatInformation threatInformation = new ThreatInformation();
        threatInformation.setThreatTitle(getString(string));
        threatInformation.setThreatInfo(value);
        return threatInformation;
    }

    @Override
    public void onItemClicked() {

    }

    /**
     * Delivered on the main thread, so list updates, the dialog and navigation run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFsSecurityEvent(ScanState fsSecurityEvent) {
        Logger.debug(TAG, "Event received is " + fsSecurityEvent);
        // Only REMOVED acts; other scan states are only logged.
        if (fsSecurityEvent.getState() == ScanState.REMOVED) {
            Logger.debug(TAG, "Event received for remove " + fsSecurityEvent);
            if (mThreat.getFileType() == Threat.FILE_TYPE_THREAT) {
                virusScannerActivity.removeThreatFromList(mThreat, Threat.FILE_TYPE_THREAT);
            } else if (mThreat.getFileType() == Threat.FILE_TYPE_SUSPICIOUS) {
                virusScannerActivity.removeThreatFromList(mThreat, Threat.FILE_TYPE_SUSPICIOUS);
            }
            // The handler uses the looper of the calling thread, the main thread here. The 500 ms
            // delay comes before the dialog is hidden and the screen goes back.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideDialog();
                    // onDetach can clear the activity during the delay; the check skips navigation
                    // in that case.
                    if (virusScannerActivity != null) {
                        virusScannerActivity.onBackPressed();
                    }
                }
            }, 500);
        }
    }

    @OnClick(R.id.btn_remove_threat)
    public void removeThreat() {
        Logger.debug(TAG, "Threat details: " + mThreat.toString());
        // TextUtils.isEmpty treats null and "" alike, so any threat without a package is removed
        // as a file. The dialog stays up until the REMOVED event.
        if (TextUtils.isEmpty(mThreat.getPkg())) {
            Logger.debug(TAG, "This is remove threat as file");
            showDialog();
            fsGuard.removeThreat(mThreat);
        } else {
            Logger.debug(TAG, "This is uninstall");
            // Device-admin apps go through FsGuard with the activity. Other packages go through
            // uninstallPackage and come back in onActivityResult.
            if (mThreat.isDeviceAdmin()) {
                fsGuard.removeDeviceAdminThreat(mThreat, getCurrentActivity());
            } else {
                uninstallPackage(mThreat.getPkg());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.Android.UNINSTALL_REQUEST_CODE) {
            // The result code is ignored; whether the package is still installed decides the
            // outcome.
            Logger.debug(TAG, "Check apk is installed or not: " + AndroidUtils.isAppInstalled(getContext(), mThreat.getPkg()));
            final boolean isUninstalled = !AndroidUtils.isAppInstalled(getContext(), mThreat.getPkg());
            if (isUninstalled) {
                // Removed from list 3 for file type 3, otherwise from list 4.
                virusScannerActivity.removeThreatFromList(mThreat, mThreat.getFileType() == Threat.FILE_TYPE_THREAT ? Threat.FILE_TYPE_THREAT : Threat.FILE_TYPE_SUSPICIOUS);
                // If the package is still installed, the screen stays open and the user can try
                // again.
                virusScannerActivity.onBackPressed();
            }
        }
    }

    @Override
    public void onDetach() {
        // Cleared before detaching, so the delayed callback in onFsSecurityEvent no longer
        // navigates.
        virusScannerActivity = null;
        super.onDetach();
    }
}
