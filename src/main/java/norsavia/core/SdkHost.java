/*
 * Static holder for the app Context and a single SdkHost that carries a
 * LocalSocketTransportFactory and a NativePathInfo built from that context. init replaces both on
 * every call, so each later call discards the earlier instance.
 */
package norsavia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Process-wide holder: init must run before getAppContext or getInstance, which otherwise throw
 * IllegalStateException.
 */
public final class SdkHost {

	@SuppressLint("StaticFieldLeak")
	private static SdkHost instance = null;
	@SuppressLint("StaticFieldLeak")
	private static Context appContext = null;
	private static final String TAG_NAME = "acb";

	@NonNull public final TransportFactory transportFactory;
	@NonNull public final NativePathInfo pathInfo;

	private SdkHost(final @NonNull Context context) {
		this.transportFactory = new LocalSocketTransportFactory();
		this.pathInfo = new NativePathInfo(context);
	}

	@NonNull
	public static Context getAppContext() throws IllegalStateException {
		if (appContext == null) {
			throwNotInitialized();
		}
		// Returns the application context of the stored Context rather than the stored object
		// itself, so an Activity passed to init is not handed out here.
		return appContext.getApplicationContext();
	}

	@NonNull
	public static SdkHost getInstance() {
		if (instance == null) {
			throwNotInitialized();
		}

		return instance;
	}

	public static void init(@NonNull final Context appContext) {
		SdkHost.appContext = appContext;
		SdkHost.instance = new SdkHost(appContext);
	}

	private static void throwNotInitialized() {
		throw new IllegalStateException("The " + TAG_NAME + " not initialized yet! Call \" + TAG + \"Init(context) before call getInstance().");
	}
}
