/*
 * Startup hook that makes sure the WifiDaemon singleton exists for the Context once the SDK
 * provides one.
 */
package norsavia.core;

import android.content.Context;
import android.support.annotation.NonNull;


public final class ContextModuleHandler implements SdkStartHandler {

	public ContextModuleHandler() {
	}

	@Override
	public final void onContextReady(@NonNull final Context context) {
		WifiDaemon.getOrCreateInstance(context);
	}
}
