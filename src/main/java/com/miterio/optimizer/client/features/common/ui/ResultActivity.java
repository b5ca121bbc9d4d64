/*
 * Shows the result screen by hosting an AnimationResultFragment in fl_container. The fragment gets
 * the bundle extra from the launching intent as its arguments.
 */
package com.miterio.optimizer.client.features.common.ui;

import android.os.Bundle;

import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.animation.AnimationResultFragment;
import com.miterio.optimizer.client.utils.AppConstants;

public class ResultActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        loadResultScreen();
    }

    private void loadResultScreen() {
        AnimationResultFragment fragment = new AnimationResultFragment();
        // If the intent carries no bundle under AppConstants.CONTENT, the fragment receives null
        // arguments.
        Bundle bundle = getIntent().getBundleExtra(AppConstants.CONTENT);
        fragment.setArguments(bundle);

        // The tag lookup skips the add when the fragment manager already holds this fragment, as
        // after the activity is recreated, which avoids stacking a second copy.
        if (!isFinishing() && getSupportFragmentManager().findFragmentByTag(
                AnimationResultFragment.class.getSimpleName()) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container,
                    fragment,
                    AnimationResultFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setupViewListeners() {

    }

    @Override
    public void onAnimationComplete() {

    }
}
