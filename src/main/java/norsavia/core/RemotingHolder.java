package norsavia.core;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class RemotingHolder {
	/**
	 * The core is held only weakly. Once no caller keeps it, the next getInstance creates a fresh
	 * core with empty registries.
	 */
	private static volatile WeakReference<RemotingCore> instance;

	@NonNull
	public static synchronized RemotingCore getInstance() {
		// The method is synchronized, so concurrent callers never create two cores at once.
		RemotingCore instanceCore = instance.get();
		if (instanceCore == null) {
			instanceCore = new RemotingCore();
			instance = new WeakReference<>(instanceCore);
		}
		return instanceCore;
	}

	static {
		instance = new WeakReference<>(null);
	}
}
