/*
 * Injects a ProfilePictureFragment. The event bus is set through the parent-class helper, then
 * mPref is set. The two providers are stored at construction and queried on every injectMembers
 * call, so nothing is created before injection.
 */
package br.com.oblavo.ui.onboarding.fragments;

import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ProfilePictureFragment_MembersInjector implements MembersInjector<ProfilePictureFragment> {
    private final Provider<EventBus> mEventBusProvider;
    private final Provider<AppPref> mPrefProvider;

    public ProfilePictureFragment_MembersInjector(Provider<EventBus> mEventBusProvider,
            Provider<AppPref> mPrefProvider) {
        this.mEventBusProvider = mEventBusProvider;
        this.mPrefProvider = mPrefProvider;
    }

    public static MembersInjector<ProfilePictureFragment> create(Provider<EventBus> mEventBusProvider,
            Provider<AppPref> mPrefProvider) {
        return new ProfilePictureFragment_MembersInjector(mEventBusProvider, mPrefProvider);
    }

    /**
     * The event bus is assigned before mPref, each from its own provider's get().
     */
    @Override
    public void injectMembers(ProfilePictureFragment instance) {
        AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
        injectMPref(instance, mPrefProvider.get());
    }

    /**
     * Assigns the package-visible field directly, with no null check.
     */
    public static void injectMPref(ProfilePictureFragment instance, AppPref mPref) {
        instance.mPref = mPref;
    }
}
