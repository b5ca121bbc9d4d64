/*
 * Runs the phone-number login screen for the tim carrier with the learning product, and opens it
 * with a logo animation. After the first layout pass, the top view's screen position decides how
 * far the logo slides up. When the slide ends, the phone field, login button, help views and pager
 * appear. The login button logs an analytics event, strips the number to digits and starts the
 * base class login once the MaskedFieldController reports pending. A received token triggers a
 * trial request, which either continues with checkUserLogin or ends the activity with a
 * provisioning error.
 */
package br.com.fs.fslogin.ui.activity.learning.tim;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.analytics.AnalyticsHelper;
import br.com.fs.fslogin.config.Config;
import br.com.fs.fslogin.login.auth.LoginResult;
import br.com.fs.fslogin.login.auth.LoginStatus;
import br.com.fs.fslogin.ui.activity.ChatActivity;
import br.com.fs.fslogin.ui.activity.LoginBaseActivity;
import br.com.fs.fslogin.ui.activity.LoginProviderActivityHelper;
import br.com.fs.fslogin.ui.helper.pager.TimLearningPageIndicator;
import br.com.fs.fslogin.ui.mask.MaskedFieldController;
import br.com.fs.fslogin.ui.lookup.NameValidator;

public class TimLearningActivity extends LoginBaseActivity {

    /**
     * These three labels are passed, in this order, to AnalyticsHelper.trackEvent on each login
     * tap.
     */
    private static String loginScreenLabel = "login ui";

    private static String buttonPressedLabel = "button pressed";

    private static String enterLabel = "enter";

    private ImageView logoImage;
    private View topView;
    /**
     * Filled with the top view's x and y on screen by the layout listener. Index 1, the y value,
     * is read by getLogoOffset, so the array holds zeros until the first layout pass.
     */
    private int[] locationOnScreen = new int[2];
    private EditText phoneNumberEdit;
    /**
     * Holds the digits-only number from the most recent login tap.
     */
    private String phoneNumber;
    private Button loginButton;

    private TextView doubtsText;

    private MaskedFieldController validator;
    private ImageView doubtsImage;
    private FrameLayout componentsFrame;
    private FrameLayout progressFrame;

    private ViewPager loginPager;
    private LinearLayout pagerIndicator;

    @Override
    protected void setupViews() {
        setContentView(R.layout.fslogin_tim_learning_activity_mainsdk);

        logoImage = findViewById(R.id.fslogin_tim_learning_logo);
        topView = findViewById(R.id.fslogin_tim_learning_lyt_top_view);
        loginPager = findViewById(R.id.view_pager_login);
        phoneNumberEdit = findViewById(R.id.fslogin_tim_learning_edt_phone_number);
        doubtsText = findViewById(R.id.fslogin_tim_learning_text_view_doubts);

        TextView updateFieldErrorTim = findViewById(R.id.fslogin_tim_learning_error_phone_field);

        loginButton = findViewById(R.id.fslogin_tim_learning_btn_login);

        doubtsImage = findViewById(R.id.fslogin_tim_learning_image_view_doubts);

        pagerIndicator = findViewById(R.id.layout_login_viewpager_indicator);

        componentsFrame = findViewById(R.id.fslogin_tim_cloud_components_frame);
        progressFrame = findViewById(R.id.fslogin_tim_cloud_progress_frame);

        validator = new MaskedFieldController(getApplicationContext());

        // Here the error TextView is passed both as the first argument and as the status text. The
        // returned watcher acts only once it is added to the field.
        TextWatcher textWatcherTim = validator.attachWithStatus(updateFieldErrorTim, phoneNumberEdit, updateFieldErrorTim);

        phoneNumberEdit.addTextChangedListener(textWatcherTim);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The event is tracked before validation, so every tap counts, even one on an
                // empty field.
                AnalyticsHelper.trackEvent(loginScreenLabel, buttonPressedLabel, enterLabel);

                // Strips every non-digit, so "(21) 99876-5432" becomes "21998765432".
                phoneNumber = phoneNumberEdit.getText().toString().replaceAll("\\D+", "");

                // The branches are tested in order. An empty field shows a warning, a valid state
                // only hides the error, and login starts only when the controller reports pending.
                if(validator.isEmpty()) {
                    validator.showWarning();
                }else if(validator.isValid()) {
                    validator.hideError();
                }else if(validator.isPending()) {
                    startLoginWithPhone(phoneNumber);
                }

            }
        });

        // Waits for the first layout, because before it the top view has no screen position to
        // measure.
        topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the animation start once, even though global
                // layout fires on every later layout change.
                topView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                topView.getLocationOnScreen(locationOnScreen);
                startLogoAnimation();
                // INVISIBLE hides the top view but keeps its space, so the surrounding layout does
                // not shift.
                topView.setVisibility(View.INVISIBLE);
            }
        });

        setupTracker();

        doubtsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppVersion();
            }
        });
    }

    /**
     * Opens the chat screen in response to a tap on the help text.
     */
    private void getAppVersion(){
        startActivity(ChatActivity.createIntent(this));
    }

    private void startLogoAnimation() {
        // Posting defers the work to the logo's message queue, so the logo is measured before getY
        // is read.
        logoImage.post(new Runnable() {
            @Override
            public void run() {
                logoImage.setVisibility(View.VISIBLE);
                final int offset = getLogoOffset();
                final TranslateAnimation animation =
                        new TranslateAnimation(0, 0, 0, -offset);
                animation.setInterpolator(new DecelerateInterpolator());
                // The logo waits 2000 ms, then slides for 2000 ms while slowing down. fillAfter
                // keeps it at the end position instead of snapping back.
                animation.setDuration(2000);
                animation.setStartOffset(2000);
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        phoneNumberEdit.setVisibility(View.VISIBLE);
                        loginButton.setVisibility(View.VISIBLE);
                        doubtsText.setVisibility(View.VISIBLE);
                        doubtsImage.setVisibility(View.VISIBLE);

                        loginPager.setVisibility(View.VISIBLE);
                        doubtsText.setVisibility(View.VISIBLE);
                        pagerIndicator.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                logoImage.startAnimation(animation);
            }
        });
    }

    /**
     * Subtracts the top view's on-screen y from the logo's y. For example, a logo at 600 and a top
     * view at 200 give 400, and the animation moves the logo up by 400 px.
     */
    private int getLogoOffset() {
        final float logoPosition = logoImage.getY();
        final int logoBottomPosition = locationOnScreen[1];
        return (int) (logoPosition - logoBottomPosition);
    }

    /**
     * Creates the pager indicator and hands it this activity; no reference to it is kept here.
     */
    private void setupTracker() {
        new TimLearningPageIndicator(this);
    }

    /**
     * Serves as the failure path of the trial request. It finishes with the provisioning error
     * code and then signs out through loginManager.
     */
    @Override
    protected void setupListeners() {
        finishWithError(getApplicationContext().getString(R.string.error_message_provisioning_user), LoginProviderActivityHelper.RESULT_CODE_PROVISIONING_ERROR);
        loginManager.signOut();
    }

    @Override
    protected void handleActivityResult(Intent data, int resultCode, int requestCode) {
        //Do nothing
    }

    @Override
    protected Intent createNextIntent() {
        // Returns null, so this flow supplies no follow-up screen to the base class.
        return null;
    }

    @Override
    protected void onTokenReceived(String token, boolean isLandlinePhone) {

        // Each value emitted while this activity's lifecycle is active is cast to LoginResult.
        // TRIAL_SUCCESS continues to checkUserLogin, and any other state runs setupListeners.
        authRepository.requestTrial(token, "tim", isLandlinePhone).observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleLoginResult((LoginResult) o);
            }

            public void handleLoginResult(@Nullable LoginResult loginResult) {
                if(loginResult.getState() == LoginStatus.TRIAL_SUCCESS) {
                    checkUserLogin();
                } else {
                    setupListeners();
                }
            }

        });


    }

    /**
     * Each value must pass NameValidator and also match case-insensitively, so "TIM" with
     * "Learning" is accepted. A failed carrier check finishes with RESULT_CODE_ERROR before the
     * product is read.
     */
    @Override
    protected boolean isFlowEnabled() {
        Config config = loginManager.getConfig();

        String carrier = config.getCarrier();
        String product = config.getProduct();

        if (!NameValidator.isCarrier(carrier) ||
                !"tim".equalsIgnoreCase(carrier)) {
            finishWithError("Carrier not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR);
            return false;
        }

        if (!NameValidator.isProduct(product) ||
                !"learning".equalsIgnoreCase(product)) {
            finishWithError("Product not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR);
            return false;
        }

        return true;
    }

    @Override
    protected void finishWithResult(boolean isLoading) {
        // When true, only the progress frame is shown; when false, the form returns and progress
        // is hidden.
        if (isLoading) {
            componentsFrame.setVisibility(View.GONE);
            progressFrame.setVisibility(View.VISIBLE);
        } else {
            componentsFrame.setVisibility(View.VISIBLE);
            progressFrame.setVisibility(View.GONE);
        }
    }

}
