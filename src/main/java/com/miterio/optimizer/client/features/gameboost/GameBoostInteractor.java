/*
 * Runs game junk fetching and boosting on a GameBooster and relays each listener callback to the
 * subscribed presenter. Both operations share the one injected GameBooster. Every callback first
 * checks whether a presenter is currently attached. If none is attached, the event is dropped
 * instead of failing.
 */
package com.miterio.optimizer.client.features.gameboost;

import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.gamebooster.GameBooster;

import java.util.List;

import yml.com.baselibrary.BaseInteractor;

public class GameBoostInteractor extends BaseInteractor<JunkResult>
        implements GameBoostContract.Interactor {

    /**
     * This is the same GameBooster instance the presenter cancels when its view unsubscribes, so
     * cancelling there stops work started here.
     */
    private final GameBooster mGameBooster;

    public GameBoostInteractor(GameBooster gameBooster) {
        mGameBooster = gameBooster;
    }

    @Override
    public void fetchGameJunks() {
        mGameBooster.getGameJunks(new OptimizerResultListener<JunkResult>() {
            @Override
            public void onStart() {
                if (getPresenter() != null) {
                    getPresenter().onFetchGameJunksStart();
                }
            }

            @Override
            public void onUpdate(JunkResult result) {
                // The base listener's update handling runs before the progress is forwarded to the
                // presenter.
                super.onUpdate(result);

                if (getPresenter() != null) {
                    getPresenter().updateProgress(result);
                }
            }

            @Override
            public void onComplete(JunkResult result) {
                if (getPresenter() != null) {
                    getPresenter().onFetchGameJunksComplete(result);
                }
            }

            @Override
            public void onError(Exception ex) {
                if (getPresenter() != null) {
                    // Only the exception message is passed on, so the presenter and view never see
                    // the exception type or stack trace.
                    getPresenter().onFetchGameJunksError(ex.getMessage());
                }
            }
        });
    }

    @Override
    public void boostGames(List<JunkInfo> junkList) {
        // No onUpdate override is given here, so boosting forwards only start, completion and
        // error, with no progress updates.
        mGameBooster.boostGames(junkList, new OptimizerResultListener<JunkResult>() {
            @Override
            public void onStart() {
                if (getPresenter() != null) {
                    getPresenter().onGamesBoostStart();
                }
            }

            @Override
            public void onComplete(JunkResult result) {
                if (getPresenter() != null) {
                    getPresenter().onGamesBoostComplete(result);
                }
            }

            @Override
            public void onError(Exception ex) {
                if (getPresenter() != null) {
                    getPresenter().onGamesBoostError(ex.getMessage());
                }
            }
        });
    }

    /**
     * Returns whatever contract the base interactor holds, cast to this feature's presenter type;
     * it is null when no presenter is attached, which is why every caller checks it.
     */
    private GameBoostContract.Presenter getPresenter() {
        return (GameBoostContract.Presenter) getPresenterContract();
    }
}
