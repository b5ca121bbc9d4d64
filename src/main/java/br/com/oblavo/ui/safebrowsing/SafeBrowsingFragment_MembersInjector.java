/*
 * Sets SafeBrowsingFragment's injected fields from providers. injectMembers first sets the event
 * bus through AbstractFragment's injector, then the browser info loader, then the FsGuard. Every
 * injectMembers call asks each provider for a value again, so whether instances are shared depends
 * on how the providers are scoped. The static inject methods write the fragment's package-visible
 * fields directly, so those fields cannot be made private.
 */
package br.com.oblavo.ui.safebrowsing;

import br.com.fs.guard.FsGuard;
import br.com.oblavo.android.pm.BrowserInfoLoader;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SafeBrowsingFragment_MembersInjector
	implements MembersInjector<SafeBrowsingFragment> {
	private final Provider<EventBus> mEventBusProvider;
	private final Provider<BrowserInfoLoader> mBrowserInfoLoaderProvider;
	private final Provider<FsGuard> fsGuardProvider;

	public SafeBrowsingFragment_MembersInjector(
		Provider<EventBus> mEventBusProvider,
		Provider<BrowserInfoLoader> mBrowserInfoLoaderProvider,
		Provider<FsGuard> fsGuardProvider) {
		this.mEventBusProvider = mEventBusProvider;
		this.mBrowserInfoLoaderProvider = mBrowserInfoLoaderProvider;
		this.fsGuardProvider = fsGuardProvider;
	}

	/**
	 * Static factory with the same effect as the constructor.
	 */
	public static MembersInjector<SafeBrowsingFragment> create(
		Provider<EventBus> mEventBusProvider,
		Provider<BrowserInfoLoader> mBrowserInfoLoaderProvider,
		Provider<FsGuard> fsGuardProvider) {
		return new SafeBrowsingFragment_MembersInjector(
			mEventBusProvider, mBrowserInfoLoaderProvider, fsGuardProvider);
	}

	@Override
	public void injectMembers(SafeBrowsingFragment instance) {
		// The base-class field is set before the fragment's own fields.
		AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
		injectMBrowserInfoLoader(instance, mBrowserInfoLoaderProvider.get());
		injectFsGuard(instance, fsGuardProvider.get());
	}

	public static void injectMBrowserInfoLoader(
		SafeBrowsingFragment instance,
		BrowserInfoLoader mBrowserInfoLoader) {
		instance.mBrowserInfoLoader = mBrowserInfoLoader;
	}

	public static void injectFsGuard(SafeBrowsingFragment instance, FsGuard fsGuard) {
		instance.fsGuard = fsGuard;
	}
}
