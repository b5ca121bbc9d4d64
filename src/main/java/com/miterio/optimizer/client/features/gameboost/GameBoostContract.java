/*
 * Defines the game boost screen as three roles that call each other in a chain. The View shows
 * junk scanning and boost results, the Presenter turns results into list items and forwards
 * events, and the Interactor runs the work. Requests go from View to Presenter to Interactor, and
 * callbacks come back the same way. The work itself has two phases: fetching game junk, then
 * boosting a chosen list of it.
 */
package com.miterio.optimizer.client.features.gameboost;

import com.miterio.optimizer.client.features.getmorespace.GetMoreSpaceItemBase;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;

import java.util.List;

import yml.com.baselibrary.BasePresenterContract;
import yml.com.baselibrary.BaseView;

public interface GameBoostContract {

    interface View extends BaseView {

        void onFetchGameJunksStart();

        /**
         * Receives intermediate results while a fetch is still running, before the completion
         * callback arrives.
         */
        void onProgressUpdate(JunkResult result);

        void onFetchGameJunksComplete(List<GetMoreSpaceItemBase> result);

        void onFetchGameJunksError(String error);

        void onGamesBoostStart();

        void onGamesBoostComplete(JunkResult result);

        void onGamesBoostError(String error);
    }

    interface Presenter extends BasePresenterContract {

        void updateProgress(JunkResult result);

        void fetchGameJunks();

        void onFetchGameJunksStart();

        /**
         * Receives the raw result, which the presenter must convert into the item list that
         * View.onFetchGameJunksComplete expects.
         */
        void onFetchGameJunksComplete(JunkResult result);

        void onFetchGameJunksError(String error);

        void boostGames(List<JunkInfo> junkList);

        void onGamesBoostStart();

        void onGamesBoostComplete(JunkResult result);

        void onGamesBoostError(String error);
    }

    interface Interactor {

        void fetchGameJunks();

        void boostGames(List<JunkInfo> junkList);
    }

}
