/*
 * Dagger component assembled from IapModule whose four methods each fill the injected members of
 * one screen: three activities and the multi-offer pager fragment.
 */
package com.fs.inapp.features.iap.di

import com.fs.inapp.features.iap.ui.IapActivity
import com.fs.inapp.features.iap.ui.IapRemoteActivity
import com.fs.inapp.features.iap.ui.multioffers.IapMultiOfferActivity
import com.fs.inapp.features.iap.ui.multioffers.pageradapter.MultiOfferPagerFragment

import dagger.Component

/**
 * IapModule takes a constructor argument, so callers must pass a module instance to the component
 * builder.
 */
@Component(modules = [IapModule::class])
interface IapComponent {

    fun inject(iapActivit: IapActivity)

    fun injectRemote(iapRemoteActivity: IapRemoteActivity)

    fun injectMultiOffer(iapMultiOfferActivity: IapMultiOfferActivity)

    fun injectMultiOfferFragment(multiOfferPagerFragment: MultiOfferPagerFragment)
}
