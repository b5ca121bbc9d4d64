/*
 * Shows a short result screen with the message and image from the launching intent, and closes
 * after SHOW_DURATION or when the back image is tapped.
 */
package com.miterio.optimizer.client.features.getmorespace;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.utils.AppConstants;

public class CleanResultActivity extends AbstractActivity implements View.OnClickListener {

    /**
     * Delay in milliseconds before the screen closes itself.
     */
    private static final long SHOW_DURATION = 3000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_result);
    }

    @Override
    protected void initViews() {
        TextView textView = findViewById(R.id.text_view_confirmation_message);
        ImageView imageView = findViewById(R.id.iv_type);
        String content = getIntent().getStringExtra(AppConstants.CONTENT);
        textView.setText(content);
        // Falls back to the confirmation tick image when the intent carries no IMAGE extra.
        int drawableResource = getIntent().getIntExtra(AppConstants.IMAGE, R.drawable.img_confirmation_tick);
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), drawableResource));
        findViewById(R.id.image_back_button).setOnClickListener(this);

        // The delayed finish is posted on the text view, so the screen closes SHOW_DURATION ms
        // after the views are set up unless the back image is tapped first.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, SHOW_DURATION);
    }

    @Override
    protected void setupViewListeners() {

    }

    @Override
    public void onAnimationComplete() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back_button:
                finish();
                break;
        }
    }
}
