/*
 * Runs a VPN connect flow that checks the user's role, fetches VPN credentials and then starts the
 * tunnel. The steps are recording the session start, reporting RETRIEVING, registering a backoff
 * observer, fetching the role, requesting credentials with the stored server code, and on success
 * passing the ovpn file and a profile built from the "FsOvpn" and "FsLogin" preferences to the
 * interactor. Status strings from the interactor and synthetic ones such as RETRYING share one
 * callback, which stores the raw string and forwards a localized VpnState to the listener. The
 * backoff observer retries, cancels or gives up. disconnect clears the connect callback so late
 * responses are ignored.
 */
package fs.security.vpn.connectmanager;

import android.content.Context;
import android.text.TextUtils;

import fs.security.openvpninteractor.IVpnInteractor;
import fs.security.openvpninteractor.IVpnStatusChangeCallback;
import fs.security.openvpninteractor.VpnAdvancedSettings;
import fs.security.openvpninteractor.VpnInteractorProfile;
import fs.security.vpn.R;
import fs.security.vpn.callback.IVpnBackoffListener;
import fs.security.vpn.callback.IVpnClientResponseCallback;
import fs.security.vpn.callback.IVpnStatusChangeListener;
import fs.security.vpn.exceptionmanager.ExceptionConstants;
import fs.security.vpn.exceptionmanager.IVpnErrorResponse;
import fs.security.vpn.exceptionmanager.VpnClientException;
import fs.security.vpn.exceptionmanager.exception.InvalidRequestException;
import fs.security.vpn.exceptionmanager.handler.ConnectExceptionHandler;
import fs.security.vpn.userrolemanager.UserRoleModel;
import fs.security.vpn.userrolemanager.UserRoleProvider;
import fs.security.vpn.utils.FileHandlingUtils;
import fs.security.vpn.utils.SharedPreferencesUtils;
import fs.security.vpn.utils.VpnSdkConstants;
import fs.security.vpn.utils.VpnState;
import fs.security.vpn.utils.VpnStatusUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

/**
 * VPN Connect Provider
 * Handles connect and disconnect operations.
 */
public class VpnConnectProvider implements IVpnConnectProvider {

	private Context mContext;

	private IVpnInteractor mVpnInteractor;

	/**
	 * Listeners are held as SoftReferences, so the garbage collector can clear them when nothing
	 * else holds them strongly; every use checks get() for null.
	 */
	private SoftReference<IVpnStatusChangeListener> mStatusChangeListener = null;

	private SoftReference<IVpnBackoffListener> mConnectBackoffListener = null;

	/**
	 * Callback for the current connect attempt; null after disconnect. verifyUserRole compares its
	 * identity to drop stale role responses.
	 */
	private IVpnClientResponseCallback<Void> mConnectResponseCallback = null;

	/**
	 * Last raw status string; null until the first status arrives, which getCurrentStatus maps to
	 * INVALID.
	 */
	private String mCurrentState;

	private IUserVpnApiHandler mConnectApiHandler = null;

	private String mServerCode;

	private ApiBackoffHandler mApiBackoffHandler = null;

	public VpnConnectProvider(Context context, IVpnInteractor vpnInteractor) {
		this.mContext = context;
		this.mVpnInteractor = vpnInteractor;
		// Field initializers run before the constructor body, so mVpnStatusChangeCallback is
		// already assigned when it is registered here.
		this.mVpnInteractor.registerVPNChangeStatusCallback(mVpnStatusChangeCallback);
	}

	/**
	 * Receives both interactor statuses and the internal statuses RETRIEVING, RETRYING, NOPROCESS
	 * and DISCONNECTED set by this class.
	 */
	private IVpnStatusChangeCallback mVpnStatusChangeCallback = new IVpnStatusChangeCallback() {
		@Override
		public void onVpnStatusChange(String status, String ipAddress) {

			if (status != null) {
				mCurrentState = status;

				// AUTH_FAILED is turned into an invalid file or credentials error only while a
				// connect callback exists; after disconnect the callback is null and no error is
				// raised.
				if (status.equals("AUTH_FAILED") && null != mConnectResponseCallback) {
					ConnectExceptionHandler exceptionHandler = new ConnectExceptionHandler(mConnectResponseCallback);
					exceptionHandler.processError(ExceptionConstants.INVALID_FILE_OR_CREDENTIALS);
				}

				if (mStatusChangeListener != null && mStatusChangeListener.get() != null) {
					mStatusChangeListener.get().onVpnStatusChange(getCurrentStatus());
				}
			}
		}

		@Override
		public void currentTrafficStats(String uploadTraffic, String downloadTraffic) {
			// Traffic figures go to the shared singleton observable.
			CurrentTrafficStatsObservable.getInstance().setTrafficStatsData(uploadTraffic, downloadTraffic);
		}
	};

	/**
	 * Checks the handler in a fixed order: canceled, then retrying, then maximum retries reached;
	 * any other notification is passed on as progress.
	 */
	private Observer mConnectApiBackoffObserver = new Observer() {
		@Override
		public void update(Observable observable, Object arg) {

			if (observable == null) return;

			if (observable instanceof ApiBackoffHandler) {
				ApiBackoffHandler apiBackoffHandler = ((ApiBackoffHandler) observable);

				if (apiBackoffHandler.isCanceled()) {
					//Backoff canceled: mark as disconnected and remove observer
					mVpnStatusChangeCallback.onVpnStatusChange("DISCONNECTED", "");
					removeBackoffObserver();
					if (null != mConnectBackoffListener && mConnectBackoffListener.get() != null) {
						mConnectBackoffListener.get().onBackoff(null);
					}
				}
				else if (apiBackoffHandler.isRetrying()) {
					//Change the state to retrying
					mVpnStatusChangeCallback.onVpnStatusChange("RETRYING", "");
					// A retry requests credentials again with the same mServerCode and the current
					// connect callback.
					connectApiCall();

					if (null != mConnectBackoffListener && mConnectBackoffListener.get() != null) {
						mConnectBackoffListener.get().onBackoff(null);
					}
				}
				else if (apiBackoffHandler.isMaxRetriesAchieved()) {
					//Change state from retrying to disconnected
					mVpnStatusChangeCallback.onVpnStatusChange("DISCONNECTED", "");
					removeBackoffObserver();

					if (null != mConnectBackoffListener && mConnectBackoffListener.get() != null) {
						mConnectBackoffListener.get().onBackoff(null);
					}

					if (null != mStatusChangeListener && mStatusChangeListener.get() != null) {
						ConnectExceptionHandler exceptionHandler = new ConnectExceptionHandler(
								(IVpnErrorResponse) mStatusChangeListener.get());
						exceptionHandler.processError(ExceptionConstants.MAXIMUM_ATTEMPT_REACHED);
					}

				} else {
					//Pass the backoff progress to the listener
					if (null != mConnectBackoffListener && mConnectBackoffListener.get() != null) {
						mConnectBackoffListener.get().onBackoff(apiBackoffHandler);
					}
				}
			}
		}
	};

	/**
	 * Obtains the singleton handler lazily and calls init after attaching the observer, so the
	 * first notification reaches this class.
	 */
	private void addBackoffObserver() {
		if (mApiBackoffHandler == null) {
			mApiBackoffHandler = ApiBackoffHandler.getInstance();
		}

		if (null != mApiBackoffHandler) {
			mApiBackoffHandler.addObserver(mConnectApiBackoffObserver);
			mApiBackoffHandler.init();
		}
	}

	private void removeBackoffObserver() {
		if (null != mApiBackoffHandler) {
			mApiBackoffHandler.deleteObserver(mConnectApiBackoffObserver);
			mApiBackoffHandler.deinit();
		}
	}

	/**
	 * Acts only while RETRYING. It marks the state DISCONNECTED before cancelling the handler.
	 */
	private void stopBackoffListener() {
		if ("RETRYING".equals(mCurrentState)) {
			mVpnStatusChangeCallback.onVpnStatusChange("DISCONNECTED", "");
			if (null != mApiBackoffHandler) {
				mApiBackoffHandler.cancel();
			}
		}
	}

	@Override
	public void setVpnStateChangeListener(IVpnStatusChangeListener vpnStatusListener) {

		// A null listener is ignored and the previous one kept; a new listener immediately
		// receives the current status, INVALID if none has arrived yet.
		if (vpnStatusListener != null) {
			mStatusChangeListener = new SoftReference<>(vpnStatusListener);

			if (mStatusChangeListener.get() != null) {
				mStatusChangeListener.get().onVpnStatusChange(getCurrentStatus());
			}
		}
	}

	@Override
	public void setVpnBackoffListener(IVpnBackoffListener connectBackoffListener) {
		// Null is accepted here and wrapped; every reader checks get() for null.
		mConnectBackoffListener = new SoftReference<>(connectBackoffListener);
	}

	@Override
	public String getConnectedZone() {

		VpnState status = getCurrentStatus();
		// While disconnected or disconnecting, the stored connection data is cleared and an empty
		// zone returned; otherwise the saved ServerCode is read, with "" as default.
		if (status.equals(VpnState.DISCONNECTED) || status.equals(VpnState.DISCONNECTING)) {
			SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(mContext, "FsOvpn");
			sharedPreferencesUtils.edit().clear();
			return "";
		} else {
			SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(mContext, "FsOvpn");
			return sharedPreferencesUtils.getString("ServerCode", "");
		}
	}

	@Override
	public void connect(String serverCode) {
		// Kept so backoff retries through connectApiCall reuse the same server.
		mServerCode = serverCode;
		stopBackoffListener();

		//Delete any existing file before creating a new one
		FileHandlingUtils.deleteVpnFile(FileHandlingUtils.filePathCreator(mContext, VpnSdkConstants.OVPN_FILE));

		// Replacing the callback makes any pending role response from an earlier connect stale.
		mConnectResponseCallback = new IVpnClientResponseCallback<Void>() {
			@Override
			public void onErrorResponse(VpnClientException mExceptionData) {

				//OVPN creation still in progress: retry with backoff
				if (mExceptionData.getMessageid() == R.string.fsexception_ovpn_in_progress) {
					mVpnStatusChangeCallback.onVpnStatusChange("RETRYING", "");
					// The handler exists only after addBackoffObserver has run, which
					// verifyUserRole does before any credentials request.
					if(null != mApiBackoffHandler){
						mApiBackoffHandler.executeBackoffHandler();
					}
				}
				else {
					//Normal Error Messages to be sent to UI
					mVpnStatusChangeCallback.onVpnStatusChange("NOPROCESS", "");
					removeBackoffObserver();

					if (mStatusChangeListener != null && mStatusChangeListener.get() != null) {
						mStatusChangeListener.get().onErrorResponse(mExceptionData);
					}
				}

				//Clear the info in SharedPref
				SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(mContext, "FsOvpn");
				sharedPreferencesUtils.edit().clear();
			}

			@Override
			public void onSuccessResponse(Void responsedata) {
				// Credentials arrived, so retrying stops before the stored values are read.
				removeBackoffObserver();

				SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(mContext, "FsOvpn");
				String username = sharedPreferencesUtils.getString("Username", "");
				String password = sharedPreferencesUtils.getString("Password", "");
				String serverAddress = sharedPreferencesUtils.getString("ServerAddress", "");
				String serverPort = sharedPreferencesUtils.getString("ServerPort", "");

				// If any of the four values is empty, this is reported as an empty-credentials
				// error through onErrorResponse, which sets NOPROCESS and clears the stored data.
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) ||
						TextUtils.isEmpty(serverAddress) || TextUtils.isEmpty(serverPort)) {
					VpnClientException fsOvpnException =
							new InvalidRequestException(R.string.fsexception_empty_credentials);
					onErrorResponse(fsOvpnException);
					return;
				}

				VpnInteractorProfile vpnInteractorProfile = new VpnInteractorProfile();
				vpnInteractorProfile.setPassword(password);
				vpnInteractorProfile.setUsername(username);
				vpnInteractorProfile.setServerName(serverAddress);
				vpnInteractorProfile.setServerPort(serverPort);

				VpnAdvancedSettings vpnAdvancedSettingsData = new VpnAdvancedSettings();

				SharedPreferencesUtils loginShared = new SharedPreferencesUtils(mContext, "FsLogin");
				// Both settings default to false; verifyUserRole forces them off when the role
				// lacks the feature.
				boolean isAdblockerEnabled = loginShared.getBoolean("AdBlockerSettingEnabled", false);
				boolean isDataCompressionEnabled = loginShared.getBoolean("CompressionSettingEnabled", false);

				vpnAdvancedSettingsData.setDns(isAdblockerEnabled);
				vpnAdvancedSettingsData.setCompression(isDataCompressionEnabled);
				vpnInteractorProfile.setVpnAdvancedSettings(vpnAdvancedSettingsData);

				File file = new File(FileHandlingUtils.filePathCreator(mContext, VpnSdkConstants.OVPN_FILE));
				mVpnInteractor.connect(file, vpnInteractorProfile);
			}
		};

		//Verify the user role before making connect profile creation call
		verifyUserRole();
	}

	private void verifyUserRole() {
		// The session start time is stored for the traffic statistics.
		CurrentTrafficStatsObservable.getInstance().setSessionStart(Calendar.getInstance().getTime());
		mVpnStatusChangeCallback.onVpnStatusChange("RETRIEVING", "");
		addBackoffObserver();

		// Snapshot of the callback. For example, with connect A, then disconnect, then connect B,
		// A's role response sees a different field value and returns without acting.
		final IVpnClientResponseCallback<Void> connectResponseCallback = mConnectResponseCallback;
		new UserRoleProvider(mContext).getMyRole(new IVpnClientResponseCallback<UserRoleModel>() {
			@Override
			public void onSuccessResponse(UserRoleModel response) {
				if (connectResponseCallback != mConnectResponseCallback) {
					return;
				}
				SharedPreferencesUtils loginShared = new SharedPreferencesUtils(mContext, "FsLogin");

				// A role can only turn a setting off here; it never turns one on.
				if (!response.isAdblockerEnabled()) {
					loginShared.edit().putBoolean("AdBlockerSettingEnabled", false);
				}

				if (!response.isDataCompressionEnabled()) {
					loginShared.edit().putBoolean("CompressionSettingEnabled", false);
				}

				connectApiCall();
			}

			@Override
			public void onErrorResponse(VpnClientException mExceptionData) {
				if (connectResponseCallback != mConnectResponseCallback) {
					return;
				}
				mConnectResponseCallback.onErrorResponse(mExceptionData);
			}
		});
	}

	private void connectApiCall(){
		// A new handler is created on each call, replacing the previous reference, so disconnect
		// cancels only the latest request.
		mConnectApiHandler = new UserVpnApiHandler(mContext);
		mConnectApiHandler.getVpnCreds(mConnectResponseCallback, mServerCode);
	}

	@Override
	public void disconnect() {
		// The backoff stops first so a RETRYING state becomes DISCONNECTED. Nulling the callback
		// makes pending role responses stale and suppresses the AUTH_FAILED error.
		stopBackoffListener();
		mConnectResponseCallback = null;

		if (null != mConnectApiHandler) {
			mConnectApiHandler.cancelApiRequest();
			mConnectApiHandler = null;
		}

		SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(mContext, "FsOvpn");
		sharedPreferencesUtils.edit().clear();

		// The tunnel is told to disconnect before the ovpn file is deleted.
		mVpnInteractor.disconnect();

		//Force delete the VPN Creds
		FileHandlingUtils.deleteVpnFile(FileHandlingUtils.filePathCreator(mContext, VpnSdkConstants.OVPN_FILE));
	}

	@Override
	public VpnState getCurrentStatus() {
		// Null maps to INVALID; any other string is converted by VpnStatusUtil.
		return mCurrentState != null ? VpnStatusUtil.getLocalizedState(mCurrentState) : VpnState.INVALID;
	}

}
