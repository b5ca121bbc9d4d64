/*
 * Lists groups of files with their member files for the documents screen and lets the user check
 * whole groups or single files. A remove button shows the total selected size. Views are inflated
 * and bound first, then onActivityCreated calls the inherited init(). The list mMediaFileList and
 * the adapter mGetMoreSpaceAdapter are inherited state shared with the base class, and the
 * overridden callbacks read or rebuild them. Group check changes and remove taps are sent as
 * analytics events under one event name.
 */
package com.miterio.optimizer.client.features.getmorespace;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class FragmentGetMoreSpaceDocument extends AbstractGetMoreSpaceFragment implements View.OnClickListener {

    private RecyclerView mRecyclerViewGetMoreSpaceDocument;
    /**
     * The remove button: updateCleanSizeTextInfo sets its label and enabled state, onClick
     * disables it and cancelCleanOperation re-enables it.
     */
    private TextView mTextViewRemove;
    private TextView mTxtEmptyData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_get_more_sapce_document, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound here, before onActivityCreated runs init(), so the fields the overridden callbacks
        // use are already set.
        mRecyclerViewGetMoreSpaceDocument = view.findViewById(R.id.recycler_get_more_space_document);
        mTextViewRemove = view.findViewById(R.id.text_view_remove);
        mTextViewRemove.setOnClickListener(this);
        mTxtEmptyData = view.findViewById(R.id.text_view_no_data_found);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void populateInRecyclerView() {
        // The adapter wraps the inherited mMediaFileList, so the adapter and the size total read
        // the same list.
        mGetMoreSpaceAdapter = new GetMoreSpaceItemAdapter(mMediaFileList, new ItemClickListener<GetMoreSpaceItemBase>() {
            @Override
            public void onItemClicked(View view, int position, GetMoreSpaceItemBase item, String caller) {
                // Toggling one file can change its group's selected size, so the total is
                // recomputed and every row is rebound, header rows included.
                if (item instanceof GetMoreSpaceItemFile) {
                    updateCleanSizeTextInfo();
                    mGetMoreSpaceAdapter.notifyDataSetChanged();
                } else if (item instanceof GetMoreSpaceItemTitle) {
                    // Title rows go to the inherited handler with the caller tag. Analytics go out
                    // only when the tag equals ITEM_CHECKED; TextUtils.equals accepts a null
                    // caller without throwing.
                    handleTitleClick(position, (GetMoreSpaceItemTitle) item, caller);
                    if (TextUtils.equals(caller, AppConstants.ITEM_CHECKED)) {
                        sendLogEvents((GetMoreSpaceItemTitle) item);
                    }
                }
            }
        });
        mRecyclerViewGetMoreSpaceDocument.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewGetMoreSpaceDocument.setAdapter(mGetMoreSpaceAdapter);
    }

    /**
     * Collects the distinct non-null MIME types of a group's files in first-seen order. For
     * example, application/pdf, null, application/pdf, text/plain gives [application/pdf,
     * text/plain]; a group with no files gives an empty list.
     */
    private List<String> getMimeType(GetMoreSpaceItemTitle item) {
        List<String> mimeTypes = new ArrayList<>();
        for (GetMoreSpaceItemFile itemFile : item.getChildFiles()) {
            if (itemFile.getFileInfo().getMime() != null && !mimeTypes.contains(itemFile.getFileInfo().getMime())) {
                mimeTypes.add(itemFile.getFileInfo().getMime());
            }
        }
        return mimeTypes;
    }

    /**
     * Sends two separate events under the same key, one with the group name and one with its mime
     * list. The on or off key follows isGroupChecked().
     */
    private void sendLogEvents(GetMoreSpaceItemTitle groupItem) {
        // This runs after handleTitleClick, so it reads the checked state as that handler left it.
        if (groupItem.isGroupChecked()) {
            sendAmplitudeEvents(getContext().getString(R.string.key_optimizer_eng_more_space_documents_check_box_on), groupItem.getTitleName());
            sendAmplitudeEvents(getContext().getString(R.string.key_optimizer_eng_more_space_documents_check_box_on), getMimeType(groupItem));
        } else {
            sendAmplitudeEvents(getContext().getString(R.string.key_optimizer_eng_more_space_documents_check_box_off), groupItem.getTitleName());
            sendAmplitudeEvents(getContext().getString(R.string.key_optimizer_eng_more_space_documents_check_box_off), getMimeType(groupItem));
        }
    }

    @Override
    public void updateCleanSizeTextInfo() {
        // Sums per group: a checked group adds its full size, and an unchecked one adds only its
        // selected files; file rows add nothing themselves. For example, a checked 300-byte group
        // plus an unchecked group with 50 bytes selected gives 350.
        long totalSize = 0;
        for (GetMoreSpaceItemBase item : mMediaFileList) {
            if (item instanceof GetMoreSpaceItemTitle) {
                if (((GetMoreSpaceItemTitle) item).isGroupChecked()) {
                    totalSize = totalSize + ((GetMoreSpaceItemTitle) item).getGroupSize();//total size
                } else {
                    totalSize = totalSize + ((GetMoreSpaceItemTitle) item).getGroupSelectedFileSize(); //only file size not group size
                }
            }
        }

        // A zero total, including an empty list, disables the button, but the label still shows
        // the formatted zero size.
        boolean isEnable = totalSize > 0;
        Utils.enableDisableView(mTextViewRemove, isEnable);
        mTextViewRemove.setText(getString(R.string.remove) + " " + CleanUtil.formatShortFileSize(getContext(), totalSize));
    }

    @Override
    protected void cancelCleanOperation() {
        // Undoes the disable done in onClick so the user can tap remove again.
        mTextViewRemove.setEnabled(true);
    }

    @Override
    protected void showEmptyDataMessage(boolean isVisible) {
        // Visibility defaults to GONE; the text is set on every call, whether shown or hidden.
        int visibility = View.GONE;
        if (isVisible) {
            visibility = View.VISIBLE;
        }
        mTxtEmptyData.setVisibility(visibility);
        mTxtEmptyData.setText(getString(R.string.empty_data));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.text_view_remove) {
            // The button is disabled before removal starts so a second tap cannot start another
            // removal; cancelCleanOperation turns it back on.
            mTextViewRemove.setEnabled(false);
            handleFileRemoveClick();
            sendAmplitudeEvents(getString(R.string.key_optimizer_eng_more_space_documents_button_click), getString(R.string.value_optimizer_eng_more_space_remove));
        }
    }

    private void sendAmplitudeEvents(String key, Object value) {
        // Each event carries a one-entry map whose value is either a group name String or a List
        // of MIME types. Nothing is sent while getActivity() returns null.
        Map<String, Object> amplitudeEvents = new HashMap<String, Object>();
        amplitudeEvents.put(key, value);

        if (getActivity() != null) {
            AnalyticsManager.getInstance(getActivity().getApplication()).sendLogEvent(getContext().getString(R.string.event_name_more_space), amplitudeEvents);
        }
    }
}
