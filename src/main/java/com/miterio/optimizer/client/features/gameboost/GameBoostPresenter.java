/*
 * Sits between the game boost view and GameBoostInteractor, forwarding requests down and results
 * up. It builds its own interactor around the GameBooster it is given. subscribeInteractor must
 * link that interactor before any fetch or boost, or callbacks have no presenter to reach. On
 * fetch completion it converts JunkResult entries into expandable list items. Unsubscribing the
 * view also cancels the booster.
 */
package com.miterio.optimizer.client.features.gameboost;

import com.miterio.optimizer.client.features.fileoptimizer.ui.JunkInfoChildItem;
import com.miterio.optimizer.client.features.fileoptimizer.ui.JunkInfoItem;
import com.miterio.optimizer.client.features.getmorespace.GetMoreSpaceItemBase;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.gamebooster.GameBooster;
import com.miterio.optimizer.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import yml.com.baselibrary.BasePresenter;

public class GameBoostPresenter extends BasePresenter<GameBoostContract.View, JunkResult>
        implements GameBoostContract.Presenter {

    private final GameBoostInteractor mInteractor;
    private final GameBooster mGameBooster;

    public GameBoostPresenter(GameBooster gameBooster) {
        mGameBooster = gameBooster;
        mInteractor = new GameBoostInteractor(mGameBooster);
    }

    @Override
    public void subscribeInteractor() {
        // Attaches this presenter to the interactor; without it the interactor's getPresenter()
        // returns null and every result is silently dropped.
        subscribeInteractor(mInteractor, this);
    }

    @Override
    public void updateProgress(JunkResult result) {
        getViewContract().onProgressUpdate(result);
    }

    @Override
    public void fetchGameJunks() {
        mInteractor.fetchGameJunks();
    }

    @Override
    public void onFetchGameJunksStart() {
        getViewContract().onFetchGameJunksStart();
    }

    @Override
    public void onFetchGameJunksComplete(JunkResult data) {
        // Each JunkInfo becomes a JunkInfoItem, and any children become JunkInfoChildItems
        // attached to it. A null result yields an empty list, so the view still gets a completion
        // call.
        List<GetMoreSpaceItemBase> gameJunks = new ArrayList<>();

        if (data != null) {
            for (JunkInfo junkInfo : data.getList()) {
                JunkInfoItem dataModel = new JunkInfoItem(junkInfo);

                // Child items are set only when children exist; an entry with no children keeps no
                // child list and is treated as a flat row.
                if (!CollectionUtils.isEmpty(junkInfo.getChildren())) {
                    List<JunkInfoChildItem> children = new ArrayList<JunkInfoChildItem>();

                    for (JunkInfo child : junkInfo.getChildren()) {
                        children.add(new JunkInfoChildItem(child));
                    }

                    dataModel.setChildFiles(children);
                }

                gameJunks.add(dataModel);
            }
        }

        // The list is delivered before progress is cancelled. The view relies on this order
        // because its list update is posted and runs after the progress bar is already hidden.
        getViewContract().onFetchGameJunksComplete(gameJunks);
        getViewContract().cancelProgress();
    }

    @Override
    public void onFetchGameJunksError(String error) {
        getViewContract().onFetchGameJunksError(error);
    }

    @Override
    public void boostGames(List<JunkInfo> junkList) {
        mInteractor.boostGames(junkList);
    }

    @Override
    public void onGamesBoostStart() {
        getViewContract().onGamesBoostStart();
    }

    @Override
    public void onGamesBoostComplete(JunkResult result) {
        getViewContract().onGamesBoostComplete(result);
    }

    @Override
    public void onGamesBoostError(String error) {
        getViewContract().onGamesBoostError(error);
    }

    @Override
    public void onError(Throwable th) {
        // Any general error only dismisses progress; the view is not told what went wrong.
        getViewContract().cancelProgress();
    }

    @Override
    public void onNetworkError(Throwable th) {

    }

    @Override
    public void unsubscribeView(GameBoostContract.View baseView) {
        super.unsubscribeView(baseView);

        // Stops any scan or boost still running once the view detaches, so no further results
        // arrive for a closed screen.
        mGameBooster.cancel();
    }
}
