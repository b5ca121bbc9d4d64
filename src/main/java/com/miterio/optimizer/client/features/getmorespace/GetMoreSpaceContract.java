/*
 * Groups the three roles of the get-more-space feature. The View displays progress, file lists and
 * deletion outcomes, the Presenter takes view requests and interactor callbacks, and the
 * Interactor starts the fetch and delete work.
 */
package com.miterio.optimizer.client.features.getmorespace;

import com.miterio.optimizer.file.model.FileInfo;
import com.miterio.optimizer.file.model.FileInfoResult;

import java.util.List;
import java.util.Map;

public abstract class GetMoreSpaceContract {

    public interface View {
        void showBusyView(boolean show);

        void populateFileContent(Map<String, List<FileInfo>> mapFileResult);

        void deleteFiles(FileInfoResult mFileListSelected);

        void updateDeletedFileInfo(FileInfoResult fileResult);
    }

    public interface Presenter {

        void onTaskStarted();

        void onResultFetchFileContent(FileInfoResult result);

        void onError(Exception exception);

        void fetchFileContent();

        void deleteFileInfo(FileInfoResult mSelectedFileResult);

        /**
         * Receives what the delete operation reports as deleted, passed on by the interactor.
         */
        void updateDeletedFiles(FileInfoResult result);
    }

    public interface Interactor {

        void fetchFileContent();

        void deleteFileInfoResult(FileInfoResult result);
    }
}
