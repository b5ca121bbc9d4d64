/*
 * Login entry screen that first plays an intro animation. After the first layout pass it records
 * where topView sits on screen, slides the brand image up by the computed distance, and only then
 * reveals the login buttons, the pager layout and the help entry. The two buttons track an
 * analytics event, store the landing choice in extras and preferences, and open the confirmation
 * activity for request 3001. Confirmation results are handled in handleActivityResult by
 * resultCode; a received token opens the trial activity for request 100, and onActivityResult
 * continues with checkUserLogin or ends the flow. isFlowEnabled accepts one carrier with the
 * "security" product only.
 */
package br.com.fs.fslogin.ui.activity.vivo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.analytics.AnalyticsHelper;
import br.com.fs.fslogin.config.Config;
import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.ui.activity.ChatActivity;
import br.com.fs.fslogin.ui.activity.LoginBaseActivity;
import br.com.fs.fslogin.ui.activity.LoginProviderActivityHelper;
import br.com.fs.fslogin.ui.activity.vivo.automatic.AutomaticLoginVivoProtegeActivity;
import br.com.fs.fslogin.ui.activity.vivo.confirmation.VivoConfirmationBaseActivity;
import br.com.fs.fslogin.ui.activity.vivo.confirmation.VivoProtegeConfirmationActivity;
import br.com.fs.fslogin.ui.activity.vivo.trial.VivoProtegeTrialActivity;
import br.com.fs.fslogin.ui.activity.vivo.trial.VivoTrialBaseActivity;
import br.com.fs.fslogin.ui.lookup.NameValidator;
import br.com.fs.fslogin.ui.helper.pager.VivoPageIndicator;

public class VivoProtegeActivity extends LoginBaseActivity {

    /**
     * Filled by getLocationOnScreen with topView's on-screen x at index 0 and y at index 1; only
     * the y value is read.
     */
    private int[] brandLocation = new int[2];

    private ImageView brandImage;
    private LinearLayout loginButtons;
    private LinearLayout viewPagerLayout;
    private View topView;
    private LinearLayout questionLoginLayout;
    private FrameLayout componentsFrame;
    private FrameLayout progressFrame;

    @Override
    protected void setupViews() {
        setContentView(R.layout.fslogin_vivo_security_activity_mainsdk);
        brandImage = findViewById(R.id.iv_brand);
        loginButtons = findViewById(R.id.layout_login_btns);
        viewPagerLayout = findViewById(R.id.layout_view_pager);
        topView = findViewById(R.id.lyt_top_view);
        questionLoginLayout = findViewById(R.id.fslogin_vivo_security_question_login_layout);
        Button landingLoginButton = findViewById(R.id.btn_landing_login);
        Button mobileLoginButton = findViewById(R.id.btn_mobile_login);
        componentsFrame = findViewById(R.id.fslogin_vivo_security_components_frame);
        progressFrame = findViewById(R.id.fslogin_vivo_security_progress_frame);

        // Records the screen view each time setupViews runs.
        AnalyticsHelper.trackScreen("login movel fixo");

        landingLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.trackEvent("login ui", "button pressed", "login fixo");
                Bundle extras = new Bundle();
                extras.putBoolean("landing_login", true);

                // The same flag is stored under two keys: "landing_login" in the extras and
                // "isLandingPhone" in preferences.
                preferences.putBoolean("isLandingPhone", true);
                startActivityForResult(createConfirmationIntent(extras), 3001);
            }
        });

        mobileLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.trackEvent("login ui", "button pressed", "login movel");
                Bundle extras = new Bundle();
                extras.putBoolean("landing_login", false);

                preferences.putBoolean("isLandingPhone", false);
                startActivityForResult(createConfirmationIntent(extras), 3001);
            }
        });

        // Positions are only known after layout, so this work waits for the global layout
        // callback.
        topView.getViewTreeObserver().addOnGlobalLayoutListener((new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the location capture and animation run a single time, not on
                // every relayout.
                topView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Must run before initPreferences, because readConfig subtracts brandLocation[1].
                topView.getLocationOnScreen(brandLocation);
                initPreferences();
                // INVISIBLE hides topView but keeps its space in the layout, so views positioned
                // after it do not shift.
                topView.setVisibility(View.INVISIBLE);
            }
        }));

        // Creates a VivoPageIndicator bound to this activity; the instance is not kept here.
        getAppVersion();

        questionLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ChatActivity through initLoginComponents.
                initLoginComponents();
            }
        });
    }

    private void initLoginComponents() {
        startActivity(ChatActivity.createIntent(this));
    }

    @Override
    protected void setupListeners() {
        finishWithError(getApplicationContext().getString(R.string.error_message_provisioning_user), LoginProviderActivityHelper.RESULT_CODE_PROVISIONING_ERROR);
        // Finishes with the provisioning error code, then signs out through LoginProvider with a
        // null argument instead of loginManager.
        LoginProvider.signOutCurrentUser(null);
    }

    @Override
    protected Intent createNextIntent() {
        return AutomaticLoginVivoProtegeActivity.createIntent(this);
    }

    @Override
    protected void onTokenReceived(String token, boolean isLandingLogin) {
        Bundle extras = new Bundle();
        extras.putString("token", token);
        extras.putBoolean("isLandingPhone", isLandingLogin);
        // Request 100 is the code onActivityResult checks to read the trial outcome.
        startActivityForResult(VivoTrialBaseActivity.createIntent(
                this,
                extras,
                VivoProtegeTrialActivity.class), 100);
    }

    @Override
    protected void handleActivityResult(Intent data, int resultCode, int requestCode) {
        // Result 100 delivers a phone number for startLogin and result 200 a custom token; other
        // result codes are ignored.
        if (resultCode == 100) {
            String phoneNumber = data.getStringExtra("phone_number");

            if (phoneNumber.length() == 0) {
                startLogin(phoneNumber);
            } else {
                // E.g. "1123456789" becomes "+551123456789"; an empty number is passed on
                // unchanged.
                startLogin("+55" + phoneNumber);
            }

        } else if (resultCode == 200) {
            String token = data.getStringExtra("custom_token");
            loginWithFsCustomToken(token);
        }
    }

    private void initPreferences() {
        // Posted to brandImage's message queue, so it runs after the current layout callback has
        // returned.
        brandImage.post(new Runnable() {
            @Override
            public void run() {
                brandImage.setVisibility(View.VISIBLE);

                // Upward distance in pixels to move the brand, as computed by readConfig.
                int distance = readConfig();

                // Moves along Y from 0 to -distance, so the image travels upward by distance.
                TranslateAnimation translate = new TranslateAnimation(0, 0, 0, -distance);
                translate.setInterpolator(new DecelerateInterpolator());
                // Waits 2000 ms, then moves for 2000 ms while slowing toward the end, so about 4
                // seconds pass before the controls appear.
                translate.setDuration(2000);
                translate.setStartOffset(2000);
                // Keeps the image at its final position; without this it would snap back when the
                // animation ends.
                translate.setFillAfter(true);

                translate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The login controls become visible only once the brand has finished
                        // moving.
                        loginButtons.setVisibility(View.VISIBLE);
                        viewPagerLayout.setVisibility(View.VISIBLE);
                        questionLoginLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                brandImage.startAnimation(translate);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 100, result code 300 continues with checkUserLogin. Any other code finishes
        // with error 203 and signs out. super runs afterwards for every request code.
        if (requestCode == 100) {
            if (resultCode == 300) {
                checkUserLogin();
            } else {
                setupListeners();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private int readConfig() {
        // Subtracts topView's on-screen top from brandImage's Y within its parent. For example, a
        // Y of 600 and a top of 150 move the brand up 450 px; the cast drops any fraction.
        return (int) (brandImage.getY() - brandLocation[1]);
    }

    private void getAppVersion() {
        new VivoPageIndicator(this);
    }

    private Intent createConfirmationIntent(Bundle messageBundle) {
        return VivoConfirmationBaseActivity.createIntent(getApplicationContext(), messageBundle, VivoProtegeConfirmationActivity.class);
    }

    @Override
    protected boolean isFlowEnabled() {
        Config config = loginManager.getConfig();
        String carrier = config.getCarrier();
        String product = config.getProduct();

        if (!NameValidator.isCarrier(carrier) || !"vivo".equalsIgnoreCase(carrier)) {
            finishWithError("Carrier not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR);
            return false;
        }

        // Unlike VivoCloudSyncActivity, this flow needs the "security" product. The carrier is
        // checked first, and each failure finishes with RESULT_CODE_ERROR and returns false.
        if (!NameValidator.isProduct(product) || !"security".equalsIgnoreCase(product)) {
            finishWithError("Product not supported", LoginProviderActivityHelper.RESULT_CODE_ERROR);
            return false;
        }

        return true;
    }

    @Override
    protected void finishWithResult(boolean loading) {
        // true shows the progress frame and hides the form; false does the reverse.
        if (loading) {
            componentsFrame.setVisibility(View.GONE);
            progressFrame.setVisibility(View.VISIBLE);
        } else {
            componentsFrame.setVisibility(View.VISIBLE);
            progressFrame.setVisibility(View.GONE);
        }
    }

}
