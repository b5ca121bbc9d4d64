/*
 * Defines the view and presenter for the result screen shown after an optimization task.
 */
package com.miterio.optimizer.client.animation;

import android.content.Context;

import com.miterio.optimizer.Config;
import com.miterio.optimizer.client.features.common.ResultOption;

import java.util.List;

import yml.com.baselibrary.BasePresenterContract;
import yml.com.baselibrary.BaseView;

public interface ResultContract {
    interface View extends BaseView {
        void populateData(List<ResultOption> optionList);
    }

    interface Presenter extends BasePresenterContract {
        /**
         * cleanType picks which set of follow-up options the view gets.
         */
        void prepareData(Config config, int cleanType);
        List<AppInfo> getFSAppPackageNames(Context context);
        ResultOption getPromotionAppDetails(Context context);
    }
}
