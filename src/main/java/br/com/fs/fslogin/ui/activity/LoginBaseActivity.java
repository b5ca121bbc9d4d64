/*
 * Drives the phone login flow shared by its subclasses: each step is started with
 * startActivityForResult and its reply returns through onActivityResult, keyed by request code.
 * When the subclass enables the flow, onCreate looks up the shared services and checks for an
 * existing session. With no session, it asks an authorized carrier app for a token (1001), shows
 * that token on a confirmation screen (2001), and then exchanges it for a custom token. Manual
 * entry goes through the PIN screen (9001). Every observed LoginResult goes to handleLoginResult,
 * which either starts the next call or sets the activity result and finishes.
 */
package br.com.fs.fslogin.ui.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import br.com.fs.fslogin.config.Config;
import br.com.fs.fslogin.login.auth.DefaultsHolder;
import br.com.fs.fslogin.login.auth.LoginDefaults;
import br.com.fs.fslogin.login.auth.LoginResult;
import br.com.fs.fslogin.login.auth.LoginService;
import br.com.fs.fslogin.login.auth.LoginStatus;
import br.com.fs.fslogin.login.auth.PinIntentFactory;
import br.com.fs.fslogin.login.auth.LoginServiceLocator;
import br.com.fs.fslogin.login.pin2.LoginRepository;
import br.com.fs.fslogin.prefs.SharedPrefs;
import br.com.fs.fslogin.utils.FirebaseTokenUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public abstract class LoginBaseActivity extends AppCompatActivity {
	/**
	 * Intent actions tried in order when asking a carrier app for a token; readConfig copies them
	 * from the config.
	 */
	protected List<String> tokenProviders;
	/**
	 * Compared as plain strings with signatureSha1's output, so entries must use the same
	 * colon-separated upper-case hex form.
	 */
	protected List<String> authorizedSha1List;
	protected LoginService loginManager;
	protected boolean landlineEnabled;
	protected SharedPrefs preferences;
	protected LoginDefaults sessionStore;
	protected PinIntentFactory loginIntentFactory;
	protected LoginRepository authRepository;

	public LoginBaseActivity() {
	}

	/**
	 * Builds the launch intent for a concrete subclass; app_version is added only when given, and
	 * getAppVersion later reads it back for the PIN screen.
	 */
	public static Intent createIntent(@NonNull Context context, @NonNull Class<?> clazz, @Nullable String appVersion)
	{
		Bundle bundle = new Bundle();

		if ( appVersion != null )
		{
			bundle.putString( "app_version", appVersion );
		}
		
		Intent intent = new Intent(context, clazz);
		intent.putExtras(bundle);

		return intent;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLoginComponents();

		// When the subclass disables the flow, nothing below runs and the preferences and config
		// lists stay null.
		if (isFlowEnabled()) {
			setupViews();
			// Order matters: preferences must exist before any login result is handled, and
			// readConfig fills the lists that requestDecodedToken iterates.
			initPreferences();
			readConfig();
			checkUserLogin();
			if (!loginManager.isLoggedIn()) {
				requestDecodedToken();
			}
		}
	}

	/**
	 * Automatic login: a carrier app that answers one of the config's token-provider actions and is
	 * signed with an authorized certificate hands over its user's token (request 1001).
	 */
	private void requestDecodedToken() {
		for (String action : tokenProviders) {
			Intent intent = new Intent(action);
			// resolveActivity returns null when no app answers the action, and that action is
			// skipped.
			ResolveInfo provider = getPackageManager().resolveActivity(intent, 0);
			if (provider != null && authorizedSha1List.contains(signatureSha1(provider.activityInfo.packageName))) {
				intent.setPackage(provider.activityInfo.packageName);
				startActivityForResult(intent, 1001);
				return;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private String signatureSha1(String packageName) {
		try {
			Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(hex.length() > 0 ? ":" : "").append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	private void initLoginComponents() {
		loginManager = LoginServiceLocator.getLoginService();
		loginIntentFactory = LoginServiceLocator.getPinIntents();
		authRepository = LoginServiceLocator.getSessionHandler();
		sessionStore = DefaultsHolder.getDefaults();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Token reply from the carrier app; handleDecodedToken forwards it to the confirmation
			// screen.
			case 1001:
				if (resultCode == RESULT_OK && data != null) {
					handleDecodedToken(data);
				}
				break;
			// The PIN screen reported success: the subclass is told first, and then the session is
			// checked again, which fetches the ID token if the user is now signed in.
			case 9001:
				if (resultCode == RESULT_OK) {
					finishWithResult(true);
					checkUserLogin();
				}
				break;
			// Reply from the confirmation screen: the token is exchanged only when EXTRA_LOGGED_IN
			// is explicitly true; a refusal does nothing here.
			case 2001:
				if (resultCode == RESULT_OK && data != null) {
					boolean loggedIn = data.getBooleanExtra("EXTRA_LOGGED_IN", false);

					if (loggedIn) {
						boolean isLandlinePhone = data.getBooleanExtra("EXTRA_LANDLINE_PHONE", false);
						String token = data.getStringExtra("EXTRA_TOKEN");
						authenticateWithToken(token, isLandlinePhone);
					}
				}
				break;
			// Request 3001 is handled entirely by the subclass, whatever its result code or data.
			case 3001:
				handleActivityResult(data, resultCode, requestCode);
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initPreferences() {
		preferences = new SharedPrefs(this);
	}

	private void readConfig() {
		Config config = loginManager.getConfig();
		tokenProviders = new ArrayList<String>(config.getTokenProviderByIntentName());
		authorizedSha1List = new ArrayList<String>(config.getSHA1AuthorizedList());
		boolean stageEnvironment = loginManager.isStageEnvironment();
		landlineEnabled = stageEnvironment;
	}

	protected abstract void setupViews();

	protected abstract void setupListeners();

	protected abstract Intent createNextIntent();

	protected abstract void handleActivityResult(Intent data, int resultCode, int requestCode);

	protected abstract boolean isFlowEnabled();

	protected abstract void onTokenReceived(String token, boolean isLandlinePhone);

	/**
	 * Uses errorCode as the activity result code, puts the message under
	 * EXTRA_OUTPUT_ERROR_MESSAGE, then closes.
	 */
	protected void finishWithError(String errorMessage, int errorCode) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra(LoginProviderActivityHelper.EXTRA_OUTPUT_ERROR_MESSAGE, errorMessage);
		super.setResult(errorCode, resultIntent);
		finish();
	}

	protected abstract void finishWithResult(boolean hasResult);

	/**
	 * With a session, the ID token is fetched and its result goes to handleLoginResult; without
	 * one, the subclass is told there is no result.
	 */
	protected void checkUserLogin() {
		Log.d("LoginBaseActivity", "checkUserLogin()");
		if (loginManager.isLoggedIn()) {
			Log.d("LoginBaseActivity", "checkUserLogin: user already logged");
			// The observer is bound to this activity's lifecycle, so it stops receiving updates
			// once the activity is destroyed.
			loginManager.fetchIdToken().observe(this, new Observer() {
				@Override
				public void onChanged(@Nullable Object object) {
					onResult((LoginResult) object);
				}

				public void onResult(@Nullable LoginResult result) {
					LoginBaseActivity.this.handleLoginResult(result);
				}
			});
		} else {
			finishWithResult(false);
		}
	}

	/**
	 * Dispatches on the result state; states not listed here are ignored. The landline flag is
	 * read from preferences, so initPreferences must already have run.
	 */
	private void handleLoginResult(LoginResult result) {
		boolean isLandlinePhone = preferences.getBoolean("isLandingPhone");
		switch (result.getState()) {
			case SUCCESS_FB_CUSTOM_TOKEN:
				// This success fetches the ID token and finishes with it.
				loginManager.fetchIdToken().observe(this, new Observer() {
					@Override
					public void onChanged(@Nullable Object object) {
						LoginResult idToken = (LoginResult) object;
						// Only a TOKEN state finishes here; any other state goes back through
						// handleLoginResult, so ID_TOKEN_ERROR, for example, signs the user out.
						if (idToken.getState() == LoginStatus.TOKEN) {
							finishWithFirebaseToken(idToken.getToken(), isLandlinePhone);
						} else {
							handleLoginResult(idToken);
						}
					}
				});
				break;
			case ERROR_FB_CUSTOM_TOKEN:
				finishWithError("Firebase error", LoginProviderActivityHelper.RESULT_CODE_ERROR);
				break;
			case TOKEN:
				String token = result.getToken();
				// storeFlag chooses the path: true finishes with the token, false hands it to the
				// subclass through onTokenReceived.
				if (loginManager.storeFlag(token, isLandlinePhone))
					finishWithFirebaseToken(token, isLandlinePhone);
				else {
					onTokenReceived(token, isLandlinePhone);
				}
				break;
			case ID_TOKEN_ERROR:
				loginManager.signOut();
				finishWithResult(false);
				break;
			case SUCCESS_FS_CUSTOM_TOKEN:
				// loginWithFsCustomToken signs in with this token, and its result comes back to
				// this method.
				loginWithFsCustomToken(result.getToken());
				break;
		}
	}

	/**
	 * Returns RESULT_CODE_SUCCESS with the token, an authorization value from getExtRefKey chosen
	 * by the flag stored in preferences, and the passed flag under LANDLINE.
	 */
	private void finishWithFirebaseToken(String token, boolean isLandlinePhone) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra(LoginProviderActivityHelper.EXTRA_OUTPUT_FIREBASE_TOKEN, token);
		resultIntent.putExtra(LoginProviderActivityHelper.EXTRA_OUTPUT_FIREBASE_AUTHORIZATION, FirebaseTokenUtils.getExtRefKey(preferences.getBoolean("isLandingPhone")));
		resultIntent.putExtra("LANDLINE", isLandlinePhone);
		super.setResult(LoginProviderActivityHelper.RESULT_CODE_SUCCESS, resultIntent);
		finish();
	}

	/**
	 * Asks the repository to exchange the confirmed token for a custom token, tagged with the
	 * configured carrier and the landline flag; the reply comes back through handleLoginResult.
	 */
	private void authenticateWithToken(String token, boolean isLandlinePhone) {
		String carrier = loginManager.getConfig().getCarrier();
		authRepository.requestCustomToken(token, carrier, isLandlinePhone)
				.observe(this, new Observer() {
					@Override
					public void onChanged(@Nullable Object object) {
						onResult((LoginResult) object);
					}

					public void onResult(@Nullable LoginResult result) {
						LoginBaseActivity.this.handleLoginResult(result);
					}
				});
	}

	protected void loginWithFsCustomToken(String fsToken) {
		loginManager.signInWithCustomToken(fsToken).observe(this, new Observer() {
			@Override
			public void onChanged(@Nullable Object object) {
				onResult((LoginResult) object);
			}

			public void onResult(@Nullable LoginResult result) {
				LoginBaseActivity.this.handleLoginResult(result);
			}
		});
	}

	/**
	 * Repackages the carrier app's EXTRA_DECODED_TOKEN as EXTRA_TOKEN for the subclass's
	 * confirmation screen; a missing extra is passed on as null.
	 */
	private void handleDecodedToken(Intent data) {
		String token = data.getStringExtra("EXTRA_DECODED_TOKEN");
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_TOKEN", token);
		Intent nextIntent = createNextIntent();
		nextIntent.putExtras(bundle);
		startActivityForResult(nextIntent, 2001);
	}

	/**
	 * Adds the country code only to numbers longer than three characters; for example,
	 * "11999990000" becomes "+5511999990000". Null or short input is passed unchanged.
	 */
	protected final void startLoginWithPhone(String phone) {
		if (phone != null && phone.length() > 3) {
			String newPhone = getCountryCode().concat(phone);
			startLogin(newPhone);
		} else {
			startLogin(phone);
		}
	}

	protected void startLogin(String phone) {
		// The PIN intent receives the app version from this activity's launch intent, and its
		// reply arrives as request 9001.
		Intent pinIntent = loginIntentFactory.createPinIntent(this, phone, getAppVersion());
		startActivityForResult(pinIntent, 9001);
	}

	private String getAppVersion() {
		try
		{
			// Null when createIntent was not given a version.
			return getIntent().getStringExtra("app_version");
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Subclasses may override this to change the prefix that startLoginWithPhone adds.
	 */
	protected String getCountryCode() {
		return "+55";
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		final String workaroundKey = "WORKAROUND_FOR_BUG_19917_KEY";
		final String workaroundValue = "WORKAROUND_FOR_BUG_19917_VALUE";
		// The fixed entry keeps the saved state bundle from ever being empty.
		outState.putString(workaroundKey, workaroundValue);

		super.onSaveInstanceState(outState);
	}
}
