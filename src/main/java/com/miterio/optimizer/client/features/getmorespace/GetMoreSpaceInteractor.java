/*
 * Connects the presenter to the optimizer's file component. fetchFileContent asks for large files
 * and forwards start, result and error to the presenter. deleteFileInfoResult passes the selected
 * files to deleteFiles and forwards the reported result or error. It keeps no state beyond its two
 * references.
 */
package com.miterio.optimizer.client.features.getmorespace;

import com.miterio.optimizer.Optimizer;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.model.FileInfoResult;

public class GetMoreSpaceInteractor implements GetMoreSpaceContract.Interactor {


    private GetMoreSpacePresenter mPresenter;
    private Optimizer mOptimizer;

    public GetMoreSpaceInteractor(final Optimizer optimizer, GetMoreSpacePresenter presenter) {
        mOptimizer = optimizer;
        mPresenter = presenter;
    }

    @Override
    public void fetchFileContent() {
        mOptimizer.getFileOptimizer().getLargeFiles(new OptimizerResultListener<FileInfoResult>() {
            @Override
            public void onStart() {
                mPresenter.onTaskStarted();
            }

            @Override
            public void onComplete(FileInfoResult result) {
                mPresenter.onResultFetchFileContent(result);
            }

            @Override
            public void onError(Exception exception) {
                mPresenter.onError(exception);
            }
        });
    }

    @Override
    public void deleteFileInfoResult(FileInfoResult result) {
        mOptimizer.getFileOptimizer().deleteFiles(new OptimizerResultListener<FileInfoResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(FileInfoResult result) {
                mPresenter.updateDeletedFiles(result);
            }

            @Override
            public void onError(Exception exception) {
                mPresenter.onError(exception);
            }
        }, result);
    }
}
