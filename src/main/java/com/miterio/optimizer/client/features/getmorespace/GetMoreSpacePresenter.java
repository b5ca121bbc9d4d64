/*
 * Sits between the "get more space" view and a GetMoreSpaceInteractor it creates for itself. A
 * fetch result is split into media, document and other buckets by MIME type, and the whole bucket
 * map is handed to the view. Delete requests show the busy view and go to the interactor. Both the
 * completion callback and the error callback hide it again. The map and its three bucket lists
 * live as long as the presenter and are refilled on every result.
 */
package com.miterio.optimizer.client.features.getmorespace;

import android.text.TextUtils;

import com.miterio.optimizer.Optimizer;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.file.model.FileInfo;
import com.miterio.optimizer.file.model.FileInfoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetMoreSpacePresenter implements GetMoreSpaceContract.Presenter {
    private static final String TAG = GetMoreSpacePresenter.class.getSimpleName();

    private GetMoreSpaceContract.View mView;
    private GetMoreSpaceContract.Interactor mInteractor;
    /**
     * The same map instance is passed to the view on every result.
     */
    private HashMap<String, List<FileInfo>> contentMap = new HashMap<>();

    public GetMoreSpacePresenter(GetMoreSpaceContract.View view, Optimizer optimizer) {
        mView = view;
        mInteractor = new GetMoreSpaceInteractor(optimizer, this);
        // Buckets exist from construction so the get(...).clear() and add calls never meet a
        // missing key; CONTENT_ALL appears only after the first result.
        contentMap.put(AppConstants.CONTENT_MEDIA, new ArrayList<FileInfo>());
        contentMap.put(AppConstants.CONTENT_DOCUMENT, new ArrayList<FileInfo>());
        contentMap.put(AppConstants.CONTENT_OTHER, new ArrayList<FileInfo>());
    }

    @Override
    public void fetchFileContent() {
        mInteractor.fetchFileContent();
    }

    @Override
    public void onTaskStarted() {

    }

    @Override
    public void onResultFetchFileContent(final FileInfoResult result) {
        Logger.d(TAG, "onResultFetchFileContent Started");
        List<FileInfo> fileList = result.getFileList();
        // Stores the result's own list under CONTENT_ALL, replacing any earlier one.
        contentMap.put(AppConstants.CONTENT_ALL, fileList);
        // Cleared first so a repeated fetch does not add the same files twice.
        contentMap.get(AppConstants.CONTENT_MEDIA).clear();
        contentMap.get(AppConstants.CONTENT_DOCUMENT).clear();
        contentMap.get(AppConstants.CONTENT_OTHER).clear();
        for (FileInfo file : fileList) {
            // isEmpty treats both null and "" as missing, so such files go to the other bucket.
            if (!TextUtils.isEmpty(file.getMime())) {
                handleMimeTypeContent(file);
            } else {
                //Unknown File
                contentMap.get(AppConstants.CONTENT_OTHER).add(file);
            }
        }
        Logger.d(TAG, "onResultFetchFileContent ended");
        mView.populateFileContent(contentMap);
    }
    private void handleMimeTypeContent(FileInfo file) {
        // Checked in order: image or video prefix, or isMusic whatever the MIME, is media; then an
        // "application" prefix is a document. For example "image/png" is media, "application/pdf"
        // a document, "text/plain" other.
        if (file.getMime().startsWith("image") || file.isMusic() || file.getMime().startsWith("video")) {
            contentMap.get(AppConstants.CONTENT_MEDIA).add(file);
        } else if (file.getMime().startsWith("application")) {
            contentMap.get(AppConstants.CONTENT_DOCUMENT).add(file);
        } else {
            contentMap.get(AppConstants.CONTENT_OTHER).add(file);
        }
    }

    @Override
    public void onError(Exception e) {
        // Only hides the busy indicator; the exception is not shown or logged here.
        mView.showBusyView(false);
    }

    @Override
    public void updateDeletedFiles(FileInfoResult result) {
        mView.showBusyView(false);
        mView.updateDeletedFileInfo(result);
    }

    @Override
    public void deleteFileInfo(FileInfoResult result) {
        // Busy view is shown before the interactor starts; updateDeletedFiles or onError hides it.
        mView.showBusyView(true);
        mInteractor.deleteFileInfoResult(result);
    }
}
