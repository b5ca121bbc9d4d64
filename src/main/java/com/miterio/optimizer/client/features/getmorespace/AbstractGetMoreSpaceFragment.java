/*
 * Turns a FileInfoResult into age groups for a RecyclerView and handles selecting, expanding and
 * deleting the files in them. setMediaFileList wraps each FileInfo, sorts the wrappers into
 * buckets by last-modified time and fills mMediaFileList with one title entry for each non-empty
 * bucket. init then has the subclass build its adapter and refresh the size text. Title clicks
 * either splice a group's files into or out of the shared list, or redraw the rows under a checked
 * group. handleFileRemoveClick gathers the selected files from every title, asks for confirmation,
 * and passes them to the hosting activity if it implements GetMoreSpaceContract.View.
 */
package com.miterio.optimizer.client.features.getmorespace;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.base.DialogClickListener;
import com.miterio.optimizer.client.support.dialogs.DialogModel;
import com.miterio.optimizer.client.support.dialogs.FSFullScreenDialogFragment;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.file.model.FileInfo;
import com.miterio.optimizer.file.model.FileInfoResult;
import com.miterio.optimizer.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractGetMoreSpaceFragment extends Fragment {

    /**
     * Group keys, used as map keys in getGroupMap, as ids on title items and, through getTime, as
     * age cutoffs.
     */
    protected static final int A_WEEK_AGO = 1;
    protected static final int A_MONTH_AGO = 2;
    protected static final int SIX_MONTH_AGO = 3;
    /**
     * Set by subclasses in populateInRecyclerView; the expansion and check handlers below call it
     * and assume it already exists.
     */
    protected GetMoreSpaceItemAdapter mGetMoreSpaceAdapter;
    /**
     * Flat list the adapter shows: title entries, and while a group is expanded, that group's file
     * entries placed right after its title.
     */
    protected List<GetMoreSpaceItemBase> mMediaFileList;

    protected void showDeleteConfirmationDialog(final List<FileInfo> userSelectedList) {
        // The dialog is skipped when there are no resources, no activity, or a finishing activity,
        // because getString and the dialog both need a live activity.
        if (getResources() != null && getActivity() != null && !getActivity().isFinishing()) {
            DialogModel model = new DialogModel.Builder().iconId(R.drawable.ic_clean_junk_file).title(getString(R.string.text_warning)).info(getString(R.string.delete_confirm_message)).btnOk(getString(R.string.permisison_dialog_delete)).btnCancel(getString(R.string.permission_dialog_cancel)).build();
            final FSFullScreenDialogFragment dialog = new FSFullScreenDialogFragment(getActivity(), model);
            dialog.setCancelable(false);
            dialog.setDialogClickListener(new DialogClickListener() {
                @Override
                public void onActionSelected(int actionType) {
                    // 0 is the confirm (delete) button
                    if (actionType == 0) {
                        deleteSelectedFiles(userSelectedList);
                        sendAmplitudeEvents(getString(R.string.key_optimizer_eng_more_space_warning_button_click), getString(R.string.value_optimizer_eng_more_space_delete));
                    } else {
                        cancelCleanOperation();
                        sendAmplitudeEvents(getString(R.string.key_optimizer_eng_more_space_warning_button_click), getString(R.string.value_optimizer_eng_more_space_cancel));
                    }
                }
            });
            dialog.show();
            // The page-view event is logged once the dialog is shown, whichever button is pressed
            // later.
            sendAmplitudeEvents(getString(R.string.key_optimizer_eng_more_space_warning_page_view), true);
        }
    }

    protected abstract void cancelCleanOperation();

    protected abstract void showEmptyDataMessage(boolean isDisplay);

    private void deleteSelectedFiles(List<FileInfo> userSelectedList) {
        if (!CollectionUtils.isEmpty(userSelectedList)) {
            FileInfoResult fileInfoResult = new FileInfoResult(userSelectedList);
            // If the host activity does not implement GetMoreSpaceContract.View, nothing is
            // deleted and no callback runs.
            if (getActivity() instanceof GetMoreSpaceContract.View) {
                ((GetMoreSpaceContract.View) getActivity()).deleteFiles(fileInfoResult);
            }
        }
    }

    protected void init() {
        populateInRecyclerView();
        updateCleanSizeTextInfo();
        // A null or empty list shows the empty message; this method never hides it.
        if (CollectionUtils.isEmpty(mMediaFileList)) {
            showEmptyDataMessage(true);
        }
    }

    private void prepareViewData(FileInfoResult fileInfoResult) {
        if (fileInfoResult != null) {
            List<FileInfo> fileInfoList = fileInfoResult.getFileList();
            if (fileInfoList != null) {
                List<GetMoreSpaceItemFile> itemFileList = new ArrayList<>();
                for (FileInfo fileInfo : fileInfoList) {
                    itemFileList.add(new GetMoreSpaceItemFile(fileInfo));
                }
                Map<Integer, List<GetMoreSpaceItemFile>> groupMap = groupFileInfo(itemFileList);
                prepareAdapterList(groupMap);
            }
        }
    }

    private Map<Integer, List<GetMoreSpaceItemFile>> groupFileInfo(List<GetMoreSpaceItemFile> itemFileList) {
        Map<Integer, List<GetMoreSpaceItemFile>> map = getGroupMap();
        for (GetMoreSpaceItemFile itemFile : itemFileList) {
            // Each comparison takes a fresh cutoff from the current clock. For example, a file
            // changed 3 days ago is newer than the week cutoff and goes to A_WEEK_AGO; one changed
            // 10 days ago fails that test but beats the month cutoff and goes to A_MONTH_AGO;
            // anything not newer than one month ago, however old, goes to SIX_MONTH_AGO.
            if (itemFile.getFileInfo().getLastModifiedTime() > getTime(A_WEEK_AGO)) {
                // map.get never returns null here, because getGroupMap creates a list for all
                // three keys up front.
                map.get(A_WEEK_AGO).add(itemFile);
            } else if (itemFile.getFileInfo().getLastModifiedTime() > getTime(A_MONTH_AGO)) {
                map.get(A_MONTH_AGO).add(itemFile);
            } else {
                map.get(SIX_MONTH_AGO).add(itemFile);
            }
        }
        return map;
    }

    private long getTime(int range) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add moves the date back across month and year boundaries; a month back from
        // March 31 clamps to the last day of February.
        switch (range) {
            case A_WEEK_AGO:
                calendar.add(Calendar.DATE, -7);
                break;
            case A_MONTH_AGO:
                calendar.add(Calendar.MONTH, -1);
                break;
            case SIX_MONTH_AGO:
                calendar.add(Calendar.MONTH, -6);
                break;
            // An unknown range adds nothing, so the current time is returned.
            default:
                break;
        }
        return calendar.getTimeInMillis();
    }

    private void prepareAdapterList(Map<Integer, List<GetMoreSpaceItemFile>> groupMap) {
        if (mMediaFileList == null) {
            mMediaFileList = new ArrayList<>();
        }

        // The list is cleared rather than replaced, so an adapter already holding this list object
        // sees the new contents.
        mMediaFileList.clear();

        // keys and stringRes are parallel arrays; stringPosition advances for every key, empty
        // ones included, so keys[i] always pairs with stringRes[i].
        int[] keys = {A_WEEK_AGO, A_MONTH_AGO, SIX_MONTH_AGO};
        int[] stringRes = {R.string.text_a_week_ago, R.string.text_a_month_ago, R.string.text_six_month_ago};
        int stringPosition = 0;

        for (int key : keys) {
            List<GetMoreSpaceItemFile> itemFiles = groupMap.get(key);
            // Empty groups get no title; if every file is older than a month, the list holds a
            // single six-month title. Titles start unchecked, and no file entries are added at
            // this point.
            if (groupMap.get(key) != null && !groupMap.get(key).isEmpty()) {
                GetMoreSpaceItemTitle getMoreSpaceItemTitle = new GetMoreSpaceItemTitle();
                getMoreSpaceItemTitle.setTitleName(stringRes[stringPosition]);
                getMoreSpaceItemTitle.setId(key);
                getMoreSpaceItemTitle.setChildFiles(itemFiles);
                getMoreSpaceItemTitle.setGroupChecked(false);
                mMediaFileList.add(getMoreSpaceItemTitle);
            }
            stringPosition++;
        }
    }

    private Map<Integer, List<GetMoreSpaceItemFile>> getGroupMap() {
        Map<Integer, List<GetMoreSpaceItemFile>> map = new HashMap<>();
        int[] keys = {A_WEEK_AGO, A_MONTH_AGO, SIX_MONTH_AGO};
        for (int key : keys) {
            List<GetMoreSpaceItemFile> value = new ArrayList<>();
            map.put(key, value);
        }
        return map;
    }

    /**
     * Only the expansion and check view ids are handled; any other id is ignored.
     */
    protected void handleTitleClick(int position, GetMoreSpaceItemTitle item, String viewId) {
        if (TextUtils.equals(viewId, AppConstants.ITEM_EXPANSION)) {
            handleItemExpansionClick(position, item);
        } else if (TextUtils.equals(viewId, AppConstants.ITEM_CHECKED)) {
            handleItemTitleCheckClick(position, item);
        }
    }

    protected abstract void populateInRecyclerView();

    protected abstract void updateCleanSizeTextInfo();

    /**
     * The size text is refreshed first. While a group is expanded its files sit right after the
     * title, so this range redraws just those rows: a title at 2 with 4 files refreshes rows 3 to
     * 6. A collapsed group has no visible child rows to redraw.
     */
    protected void handleItemTitleCheckClick(int groupPosition, GetMoreSpaceItemTitle itemTitle) {
        List<GetMoreSpaceItemFile> list = itemTitle.getChildFiles();
        updateCleanSizeTextInfo();
        if (itemTitle.isExpanded()) {
            int startPosition = groupPosition + 1;
            mGetMoreSpaceAdapter.notifyItemRangeChanged(startPosition, list.size());
        }
    }

    protected void handleItemExpansionClick(int groupPosition, GetMoreSpaceItemTitle itemTitle) {
        List<GetMoreSpaceItemFile> list = itemTitle.getChildFiles();

        // When the title's expanded flag is set, its files go in right after the title; otherwise
        // they are taken out. A full notifyDataSetChanged follows because every later position
        // shifts.
        if (itemTitle.isExpanded()) {
            mMediaFileList.addAll(groupPosition + 1, list);
        } else {
            mMediaFileList.removeAll(list);
        }

        mGetMoreSpaceAdapter.notifyDataSetChanged();
    }

    protected void handleFileRemoveClick() {
        List<FileInfo> fileInfoList = new ArrayList<>();
        // Only title entries are read, so each selected file is collected once, even when its
        // group is expanded and its rows are also in the list.
        for (GetMoreSpaceItemBase getMoreSpaceItemBase : mMediaFileList) {
            if (getMoreSpaceItemBase instanceof GetMoreSpaceItemTitle) {
                List<FileInfo> selectedFileInfo = ((GetMoreSpaceItemTitle) getMoreSpaceItemBase).getSelectedChildFiles();
                fileInfoList.addAll(selectedFileInfo);
            }
        }

        if (!CollectionUtils.isEmpty(fileInfoList)) {
            showDeleteConfirmationDialog(fileInfoList);
        } else {
            // With nothing selected, cancelCleanOperation lets the subclass restore its UI, just
            // as when the dialog is cancelled.
            cancelCleanOperation();
        }
    }

    public void setMediaFileList(FileInfoResult fileInfoResult) {
        // A null result is ignored, so the previous list stays.
        if (fileInfoResult != null) {
            prepareViewData(fileInfoResult);
        }
    }

    /**
     * Sends a one-entry map under the more-space event name; the event is dropped while the
     * fragment has no activity.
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
