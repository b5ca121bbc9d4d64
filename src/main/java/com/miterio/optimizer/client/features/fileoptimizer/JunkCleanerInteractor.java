/*
 * Runs the two scans through FileOptimizer and turns each listener callback into the matching
 * presenter call. The application-cache scan and the external-junk scan each pass their own
 * anonymous listener. Start, progress, completion, error and cancellation map to presenter
 * methods, and progress from both scans goes to the same updateProgress. The presenter is looked
 * up on every callback and skipped when absent, so events that arrive while there is no presenter
 * are dropped.
 */
package com.miterio.optimizer.client.features.fileoptimizer;

import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.FileOptimizer;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;

import java.util.List;

import yml.com.baselibrary.BaseInteractor;

public class JunkCleanerInteractor extends BaseInteractor<JunkResult> implements JunkCleanerContract.Interactor {

    private final FileOptimizer mFileOptimizer;

    /**
     * The presenter passes in its own optimizer, so the cancel call in the presenter targets the
     * same optimizer that ran these scans.
     */
    public JunkCleanerInteractor(FileOptimizer fileOptimizer) {
        mFileOptimizer = fileOptimizer;
    }

    @Override
    public void fetchApplicationsCache() {

        mFileOptimizer.getAllApplicationJunk(new OptimizerResultListener<JunkResult>() {

            @Override
            public void onStart() {
                // The presenter reference can be null, so every forward is guarded; with no
                // presenter the event is simply dropped.
                if (JunkCleanerInteractor.this.getPresenter() != null) {
                    JunkCleanerInteractor.this.getPresenter().onGetApplicationsStart();
                }
            }

            @Override
            public void onUpdate(JunkResult result) {
                super.onUpdate(result);
                if (JunkCleanerInteractor.this.getPresenter() != null) {
                    JunkCleanerInteractor.this.getPresenter().updateProgress(result);
                }
            }

            @Override
            public void onComplete(JunkResult result) {
                if (JunkCleanerInteractor.this.getPresenter() != null) {
                    JunkCleanerInteractor.this.getPresenter().onGetApplicationsCacheComplete(result);
                }
            }

            @Override
            public void onError(Exception e) {
                if (JunkCleanerInteractor.this.getPresenter() != null) {
                    // getMessage can return null, so the presenter and view may receive a null
                    // message.
                    JunkCleanerInteractor.this.getPresenter().onGetApplicationsCacheError(e.getMessage());
                }
            }

            @Override
            public void onCancelled() {
                // Cancellation is reported through the error path with a fixed message, so the
                // receiver cannot tell it from a failure by the callback alone.
                super.onCancelled();
                if (JunkCleanerInteractor.this.getPresenter() != null) {
                    JunkCleanerInteractor.this.getPresenter().onGetApplicationsCacheError("Task Canceled");
                }

            }
        });
    }

    @Override
    public void clearAppCache(List<JunkInfo> selectedChildFiles) {

    }

    @Override
    public void fetchExternalJunk() {

        mFileOptimizer.getAllExternalJunkFiles(new OptimizerResultListener<JunkResult>() {

            @Override
            public void onStart() {
                if (JunkCleanerInteractor.this.getPresenter() != null) {
                    JunkCleanerInteractor.this.getPresenter().onGetExternalCacheStart();
                }
            }

            @Override
            public void onComplete(JunkResult result) {
                if (JunkCleanerInteractor.this.getPresenter() != null) {
                    JunkCleanerInteractor.this.getPresenter().onGetExternalCacheComplete(result);
                }
            }

            @Override
            public void onError(Exception e) {
                if (JunkCleanerInteractor.this.getPresenter() != null) {
                    JunkCleanerInteractor.this.getPresenter().onGetExternalCacheError(e.getMessage());
                }
            }

            @Override
            public void onUpdate(JunkResult result) {
                // Progress from the external scan shares updateProgress with the application scan;
                // the presenter does not tell the two apart.
                if (JunkCleanerInteractor.this.getPresenter() != null) {
                    JunkCleanerInteractor.this.getPresenter().updateProgress(result);
                }
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                if (JunkCleanerInteractor.this.getPresenter() != null) {
                    JunkCleanerInteractor.this.getPresenter().onGetExternalCacheError("Task Canceled");
                }

            }
        });
    }

    @Override
    public void clearExternalJunk(List<JunkInfo> selectedChildFiles) {

    }

    /**
     * Casts the contract stored by the base class to this feature's presenter; the cast throws
     * ClassCastException if a different contract was subscribed.
     */
    private JunkCleanerContract.Presenter getPresenter() {
        return (JunkCleanerContract.Presenter) getPresenterContract();
    }
}
