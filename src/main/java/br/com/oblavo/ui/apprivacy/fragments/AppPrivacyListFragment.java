/*
 * Shows installed packages in a RecyclerView for the app privacy screen. onCreateView inflates the
 * layout. onViewCreated binds mRvApps and gives it a layout manager, an animator and a divider.
 * Data arrives through setApplications, which builds a new adapter with this fragment as its
 * listener. onDestroyView empties the stored list and detaches the adapter.
 */
package br.com.oblavo.ui.apprivacy.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.oblavo.R;
import br.com.oblavo.ui.apprivacy.adapters.AppPrivacyAdapter;
import br.com.oblavo.ui.models.InstalledPackageInfo;
import br.com.oblavo.ui.support.views.RecyclerViewItemDividerDecoration;
import br.com.oblavo.utils.CollectionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public final class AppPrivacyListFragment extends AbstractAppPrivacyListFragment {

    @BindView(R.id.rv_applications) RecyclerView mRvApps;
    /**
     * The field holds the very list passed to setApplications, not a copy, so the clear in
     * onDestroyView also empties the caller's list.
     */
    private List<InstalledPackageInfo> mInstalledPackageInfoList;
    private AppPrivacyAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_applications_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because every call below dereferences mRvApps.
        ButterKnife.bind(this, view);

        mRvApps.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvApps.setItemAnimator(new DefaultItemAnimator());
        mRvApps.addItemDecoration(new RecyclerViewItemDividerDecoration(getContext(),
                R.drawable.divider_grey));
    }

    @Override
    protected void setApplications(List<InstalledPackageInfo> installedPackageInfoList) {
        mInstalledPackageInfoList = installedPackageInfoList;
        // With no context, for example before the fragment is attached, the list is stored but no
        // adapter is built or set.
        if (getContext() != null) {
            mAdapter = new AppPrivacyAdapter(getContext(), mInstalledPackageInfoList);
            mAdapter.setListener(this);
            mRvApps.setAdapter(mAdapter);

            // Scrolls back to the top only when CollectionUtils reports the list as non-empty.
            if (!CollectionUtils.isEmpty(mInstalledPackageInfoList)) {
                mRvApps.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mInstalledPackageInfoList != null) {
            mInstalledPackageInfoList.clear();
        }
        // notifyDataSetChanged tells the adapter that its data was just cleared, and then the
        // adapter is detached from the RecyclerView; both fields are null-checked because
        // setApplications may never have built an adapter.
        if ((mAdapter != null) && (mRvApps != null)) {
            mAdapter.notifyDataSetChanged();
            mRvApps.setAdapter(null);
        }
    }
}
