/*
 * Shows the scan results for one category of detected items, chosen by the screen type passed in
 * the arguments, and lets the user pick which ones to remove. onViewCreated reads that type,
 * fetches the matching list from the hosting VirusScannerActivity, binds the views and then either
 * shows an empty-state panel or fills the RecyclerView. Selection is tracked as a set of list
 * positions, seeded from each item's own selected flag and changed by checkbox clicks and the
 * select-all toggle. After each change checkIfRemoveVisible brings the remove button and the
 * toggle label in line with that set. Removing hands the chosen items and the screen type back to
 * the activity with a clean-threats callback.
 */
package br.com.oblavo.ui.antivirus.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.Logger;
import br.com.fs.guard.model.Threat;
import br.com.oblavo.BuildConfig;
import br.com.oblavo.R;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.antivirus.activity.VirusScannerActivity;
import br.com.oblavo.ui.antivirus.adapters.ThreatsAdapter;
import br.com.oblavo.ui.home.activities.HomeActivity;
import br.com.oblavo.ui.listeners.OnItemClickListener;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.ui.support.views.RecyclerViewItemDividerDecoration;
import br.com.oblavo.utils.UiUtils;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ThreatsListFragment extends AbstractFragment implements OnItemClickListener<Threat> {

    private static final String TAG = ThreatsListFragment.class.getSimpleName();
    // Views
    @BindView(R.id.rv_threats) RecyclerView mRvThreats;
    @BindView(R.id.btn_remove_threats) GothamButton mBtnRemoveThreats;
    @BindView(R.id.txt_threats_detected) TextView mThreatsDetected;
    @BindView(R.id.txt_threats_select_all) GothamTextView mTxtSelectAll;
    @BindView(R.id.threat_info_lyt) LinearLayout mThreatInfoLyt;
    @BindView(R.id.no_threat_lyt) LinearLayout mNoThreatInfoLyt;
    @BindView(R.id.iv_no_threat) ImageView mIvNoThreat;
    @BindView(R.id.default_toolbar) Toolbar mToolbar;
    private ThreatsAdapter mAdapter;
    /**
     * List for this screen type, taken from the activity and passed to the adapter; it stays null
     * when the host is not a VirusScannerActivity, which leads to the empty state.
     */
    private List<Threat> mThreats;
    /**
     * Indices into mThreats of the selected items; created in onViewCreated only when arguments
     * exist, which is why checkIfRemoveVisible checks it for null.
     */
    private Set<Integer> mSelectedPositions;
    /**
     * Compared against Threat.FILE_TYPE_SUSPICIOUS and Threat.FILE_TYPE_THREAT to choose the
     * empty-state text and to tag the removal request.
     */
    private int mScreenType;

    /**
     * Stores the screen type in the arguments bundle so it is still there when the fragment is
     * recreated; onViewCreated reads it back under the same key.
     */
    public static ThreatsListFragment getInstance(int screenType) {
        ThreatsListFragment fragment = new ThreatsListFragment();
        Bundle data = new Bundle();
        data.putInt(Constants.VirusScanner.SCREEN_NAME, screenType);
        fragment.setArguments(data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_threats_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle data = getArguments();
        // Without arguments nothing is injected, bound or initialised, and the view keeps its
        // inflated defaults.
        if (data != null) {
            mScreenType = data.getInt(Constants.VirusScanner.SCREEN_NAME);
            if (getActivity() instanceof VirusScannerActivity) {
                VirusScannerActivity scannerActivity = (VirusScannerActivity) getActivity();
                // Injection and the list lookup happen only under VirusScannerActivity; under any
                // other host mThreats stays null and intiViews shows the empty panel.
                scannerActivity.getVirusScannerComponent().inject(this);
                mThreats = scannerActivity.getThreatListByType(mScreenType);
            }
            // A fresh set on each view creation; checkThreatSelected refills it from the items'
            // flags, so any selection kept on the Threat objects is restored.
            mSelectedPositions = new HashSet<>();
            // Binding has to come before intiViews, which uses the bound views.
            ButterKnife.bind(this, view);
            intiViews();
        }
        Logger.debug(TAG, "Recreated " + mScreenType);
    }

    private void intiViews() {
        mToolbar.setNavigationIcon(UiUtils.getBackArrow(getContext()));
        TextView txtTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title_prim);
        txtTitle.setText(getString(R.string.threat_scan_result));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this activity is the task root, finishing it alone would leave the app, so
                // it first starts HomeActivity with the home action, plus a navigate extra for one
                // build flavor; otherwise it just finishes.
                if (getCurrentActivity() != null) {
                    if (getCurrentActivity().isTaskRoot()) {
                        Intent intent = new Intent(getCurrentActivity(), HomeActivity.class);
                        intent.setAction(Constants.Android.SHOW_HOME_WITH_VIVO_SECURITY);
                        if (BuildConfig.FLAVOR.equalsIgnoreCase("vivo"))
                            intent.putExtra(Constants.DeepLinking.NAVIGATE, Constants.DeepLinking.SHOW_VIVO_SECURITY);
                        getCurrentActivity().startActivity(intent);
                        getCurrentActivity().finish();
                    } else {
                        getCurrentActivity().finish();
                    }
                }
            }
        });
        // Order matters in the else branch: the adapter is set, selections are seeded from the
        // item flags, and only then are the remove button and toggle label synced to that set.
        if (null == mThreats || mThreats.isEmpty()) {
            showNoThreatFound();
        } else {
            setAdapter();
            checkThreatSelected();
            checkIfRemoveVisible();
        }
    }

    private void checkThreatSelected() {
        for (int i = 0; i < mThreats.size(); i++) {
            Threat threat = mThreats.get(i);
            // isSelected returns a Boolean that may be null; null counts as not selected, and
            // checking it first avoids an unboxing NullPointerException.
            if (threat.isSelected() != null && threat.isSelected()) {
                mSelectedPositions.add(i);
            }
        }
    }

    private void showNoThreatFound() {
        mThreatInfoLyt.setVisibility(View.GONE);
        mNoThreatInfoLyt.setVisibility(View.VISIBLE);

        // Only these two types get custom text and icon; any other type keeps the layout's
        // defaults.
        if (mScreenType == Threat.FILE_TYPE_SUSPICIOUS) {
            ((GothamTextView) mNoThreatInfoLyt.findViewById(R.id.txt_threat_title)).setText(R.string.threat_no_suspicious);
            ((GothamTextView) mNoThreatInfoLyt.findViewById(R.id.txt_threat_info)).setText(R.string.threat_no_suspicion_info);
            mIvNoThreat.setImageResource(R.drawable.ic_no_suspicion);
        } else if (mScreenType == Threat.FILE_TYPE_THREAT) {
            ((GothamTextView) mNoThreatInfoLyt.findViewById(R.id.txt_threat_title)).setText(R.string.threat_no_threat);
            ((GothamTextView) mNoThreatInfoLyt.findViewById(R.id.txt_threat_info)).setText(R.string.threat_no_threat_info);
            mIvNoThreat.setImageResource(R.drawable.ic_no_threat);
        }
    }

    private void setAdapter() {
        // If the fragment has no context, nothing is set up and mAdapter stays null.
        if (getContext() != null) {
            mAdapter = new ThreatsAdapter(getContext(), mThreats);
            // The plural resource picks its form from the count and also inserts the count, for
            // example 3 items give the many-items form with 3 in it.
            String total = getResources().getQuantityString(R.plurals.threats_detected,
                    mThreats.size(), mThreats.size());
            // With exactly one item the select-all toggle is hidden.
            if (mThreats.size() == 1) {
                mTxtSelectAll.setVisibility(View.GONE);
            }
            mThreatsDetected.setText(total);
            mAdapter.setListener(this);
            mRvThreats.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvThreats.addItemDecoration(new RecyclerViewItemDividerDecoration(getContext(), R.drawable.divider_grey));
            // With no item animator, the notifyDataSetChanged after select-all redraws the rows
            // without change animations.
            mRvThreats.setItemAnimator(null);
            mRvThreats.setAdapter(mAdapter);
        }
    }

    /**
     * A checkbox click flips that position in the selection set (clicking row 2 twice adds 2, then
     * removes it) and re-syncs the button; a click on a LinearLayout row sends the item to the
     * activity to show its details. A null view or any other view type is ignored.
     */
    @Override
    public void onItemClicked(int position, Threat object, View view) {
        if (view != null) {
            if (view instanceof CheckBox) {
                if (mSelectedPositions.contains(position)) {
                    mSelectedPositions.remove(position);
                } else {
                    mSelectedPositions.add(position);
                }
                Logger.debug(TAG, "Final items are: " + mSelectedPositions.toString());
                checkIfRemoveVisible();
            } else if (view instanceof LinearLayout) {
                getCurrentActivity().onActivityCallback(Constants.VirusScanner.SHOW_THREAT_INFO, object);
            }
        }
    }

    private void checkIfRemoveVisible() {
        // Skips the work when the set or any bound view is null, as before binding or after
        // unbind.
        if (mSelectedPositions != null && mBtnRemoveThreats != null && mRvThreats != null && mTxtSelectAll != null) {
            // With nothing selected the button is hidden and the list fills its parent, since an
            // ABOVE rule with anchor 0 sets no anchor; with a selection the list is placed above
            // the button so the button does not cover its last rows.
            if (mSelectedPositions.isEmpty()) {
                mBtnRemoveThreats.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ABOVE, 0);
                mRvThreats.setLayoutParams(params);
            } else {
                mBtnRemoveThreats.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ABOVE, mBtnRemoveThreats.getId());
                mRvThreats.setLayoutParams(params);
            }
            // The format string receives the selection size in the app's locale, for example 3
            // selected gives the remove label with 3.
            String action = String.format(Utils.getLocale(getResources()), getString(R.string.threat_remove),
                    mSelectedPositions.size());
            mBtnRemoveThreats.setText(action);

            // The toggle reads deselect only when every item is selected, as with 4 of 4;
            // onAllItemsSelected relies on this label to choose its action.
            if (mSelectedPositions.size() == mThreats.size()) {
                mTxtSelectAll.setText(getString(R.string.threat_de_select_all));
            } else {
                mTxtSelectAll.setText(getString(R.string.threat_select_all));
            }
        }
    }

    /**
     * Looks up each selected position in the adapter's list; a HashSet gives no fixed iteration
     * order, so the result is sorted by Threat's natural order. The list is stored on the activity
     * with the screen type before the clean-threats callback is sent.
     */
    @OnClick(R.id.btn_remove_threats)
    public void onRemoveThreats() {
        List<Threat> uninstallList = new ArrayList<>();
        for (Integer pos : mSelectedPositions) {
            uninstallList.add(mAdapter.getThreatInfoList().get(pos));
        }
        Collections.sort(uninstallList);
        Logger.error(TAG, uninstallList.toString());
        VirusScannerActivity scannerActivity = (VirusScannerActivity) getActivity();
        scannerActivity.setSelectedThreats(uninstallList, mScreenType);
        scannerActivity.onActivityCallback(Constants.VirusScanner.CLEAN_THREATS, mScreenType);
    }

    @OnClick(R.id.txt_threats_select_all)
    public void onAllItemsSelected() {
        // The current label decides the direction, so it must stay in step with the selection; the
        // toggle is made unclickable until refreshAdapter's posted work finishes, which blocks
        // repeated taps.
        if (mTxtSelectAll.getText().toString().equals(getString(R.string.threat_select_all))) {
            mTxtSelectAll.setClickable(false);
            Logger.debug(TAG, "Select all clicked");
            refreshAdapter(true, getString(R.string.threat_de_select_all));
        } else {
            mTxtSelectAll.setClickable(false);
            Logger.debug(TAG, "deSelect all clicked");
            refreshAdapter(false, getString(R.string.threat_select_all));
        }
    }

    /**
     * Posted to the RecyclerView's queue, so it runs after the current click is handled. It sets
     * every item's flag and adds or removes each index, so for n items the set ends as 0 to n-1 or
     * empty, then redraws, updates the label, re-enables the toggle and re-syncs the button.
     */
    private void refreshAdapter(final boolean status, final String text) {
        mRvThreats.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mThreats.size(); i++) {
                    mThreats.get(i).setSelected(status);
                    if (status) {
                        mSelectedPositions.add(i);
                    } else {
                        mSelectedPositions.remove(i);
                    }
                }
                mAdapter.notifyDataSetChanged();
                mTxtSelectAll.setText(text);
                mTxtSelectAll.setClickable(true);
                checkIfRemoveVisible();
            }
        });
    }
}
