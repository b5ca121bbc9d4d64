/*
 * "All" tab of the more-space screen: it inflates the list and remove button, builds the adapter
 * over the shared mMediaFileList once the activity is created, and keeps the remove button's label
 * and enabled state in step with the checked groups and files. File clicks refresh the total and
 * redraw all rows; title clicks go to the base class's expansion and check handling and then log
 * analytics. Tapping remove disables the button, then the base class either asks for confirmation
 * or calls cancelCleanOperation, which enables it again.
 */
package com.miterio.optimizer.client.features.getmorespace;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Utils;
import com.miterio.optimizer.utils.CleanUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentGetMoreSpaceAll extends AbstractGetMoreSpaceFragment implements View.OnClickListener {
    private RecyclerView mRecyclerViewGetMoreSpaceAll;
    private TextView mTextViewRemove;
    private TextView mTxtEmptyData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_get_more_sapce_all, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerViewGetMoreSpaceAll = view.findViewById(R.id.recycler_get_more_space_all);
        ((SimpleItemAnimator) mRecyclerViewGetMoreSpaceAll.getItemAnimator()).setSupportsChangeAnimations(false);
        mTextViewRemove = view.findViewById(R.id.text_view_remove);
        mTextViewRemove.setOnClickListener(this);
        mTxtEmptyData = view.findViewById(R.id.text_view_no_data_found);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs after the views exist; mMediaFileList should already be set through
        // setMediaFileList, since updateCleanSizeTextInfo iterates it.
        init();
    }

    @Override
    public void populateInRecyclerView() {
        mGetMoreSpaceAdapter = new GetMoreSpaceItemAdapter(mMediaFileList, new ItemClickListener<GetMoreSpaceItemBase>() {
            @Override
            public void onItemClicked(View view, int i, GetMoreSpaceItemBase item, String viewId) {
                if (item instanceof GetMoreSpaceItemFile) {
                    updateCleanSizeTextInfo();
                    // After a file toggle, every row is redrawn rather than only the one that was
                    // clicked.
                    mGetMoreSpaceAdapter.notifyDataSetChanged();
                } else if (item instanceof GetMoreSpaceItemTitle) {
                    handleTitleClick(i, (GetMoreSpaceItemTitle) item, viewId);
                    sendAnalytics((GetMoreSpaceItemTitle) item, viewId);
                }
            }
        });

        mRecyclerViewGetMoreSpaceAll.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewGetMoreSpaceAll.setAdapter(mGetMoreSpaceAdapter);
    }

    private void sendAnalytics(GetMoreSpaceItemTitle item, String viewId) {
        if (TextUtils.equals(viewId, AppConstants.ITEM_CHECKED)) {
            // Each check change logs two events under the same key: one with the title name and
            // one with the group's MIME types.
            if (item.isGroupChecked()) {
                sendAmplitudeEvents(getContext().getString(R.string.key_optimizer_eng_more_space_all_check_box_on), item.getTitleName());
                sendAmplitudeEvents(getContext().getString(R.string.key_optimizer_eng_more_space_all_check_box_on), getMimeType(item));
            } else {
                sendAmplitudeEvents(getContext().getString(R.string.key_optimizer_eng_more_space_all_check_box_off), item.getTitleName());
                sendAmplitudeEvents(getContext().getString(R.string.key_optimizer_eng_more_space_all_check_box_off), getMimeType(item));
            }
        }
    }

    private List<String> getMimeType(GetMoreSpaceItemTitle item) {
        List<String> mimeTypes = new ArrayList<>();
        if (item != null) {
            for (GetMoreSpaceItemFile file : item.getChildFiles()) {
                // Collects distinct, non-null MIME types in child order; children typed jpeg,
                // jpeg, png give a two-entry list.
                if (file.getFileInfo().getMime() != null && !mimeTypes.contains(file.getFileInfo().getMime())) {
                    mimeTypes.add(file.getFileInfo().getMime());
                }
            }
        }
        return mimeTypes;
    }

    @Override
    public void updateCleanSizeTextInfo() {
        long cleanSize = 0;
        boolean itemSelected = false;
        // A checked title adds its whole group size; an unchecked one adds only its selected
        // files. A checked 5 MB group plus 2 MB selected in another group gives 7 MB.
        for (GetMoreSpaceItemBase itemBase : mMediaFileList) {
            if (itemBase instanceof GetMoreSpaceItemTitle && ((GetMoreSpaceItemTitle) itemBase).isGroupChecked()) {
                cleanSize += ((GetMoreSpaceItemTitle) itemBase).getGroupSize();
            } else if (itemBase instanceof GetMoreSpaceItemTitle) {
                cleanSize += ((GetMoreSpaceItemTitle) itemBase).getGroupSelectedFileSize();
            }
        }

        // A zero total disables the button, while the label still shows the formatted zero size.
        if (cleanSize > 0) {
            itemSelected = true;
        }
        Utils.enableDisableView(mTextViewRemove, itemSelected);
        mTextViewRemove.setText(getString(R.string.remove) + " " + CleanUtil.formatShortFileSize(getContext(), cleanSize));
    }

    @Override
    protected void cancelCleanOperation() {
        // Enables the remove button again after the dialog is cancelled or when nothing was
        // selected.
        mTextViewRemove.setEnabled(true);
    }

    @Override
    protected void showEmptyDataMessage(boolean isDisplay) {
        mTxtEmptyData.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        mTxtEmptyData.setText(getString(R.string.empty_data));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_remove:
                // The button is disabled before handling, so repeated taps cannot open a second
                // dialog; only the cancel path enables it again.
                mTextViewRemove.setEnabled(false);
                handleFileRemoveClick();
                sendAmplitudeEvents(getString(R.string.key_optimizer_eng_more_space_all_back_arrow_click_2), getString(R.string.value_optimizer_eng_more_space_remove));
                break;
        }
    }

    /**
     * The base class's sender is private, so this fragment keeps its own copy with the same event
     * name and detachment check.
     */
    private void sendAmplitudeEvents(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        if (getActivity() != null) {
            AnalyticsManager manager = AnalyticsManager.getInstance(getActivity().getApplication());
            manager.sendLogEvent(getContext().getString(R.string.event_name_more_space), map);
        }
    }
}
