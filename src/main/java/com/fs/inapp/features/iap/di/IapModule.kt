/*
 * Supplies the purchase feature's object graph: three repositories feed IapInteractor, and
 * IapViewModel is bound into a class-keyed ViewModel map next to a ViewModelProvider.Factory
 * binding. The activity handed to the constructor goes to every billing repository built. No
 * provider is scoped, so Dagger calls each one again on every injection.
 */
package com.fs.inapp.features.iap.di

import android.app.Activity
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.fs.inapp.features.iap.network.RetrofitInstance
import com.fs.inapp.features.iap.repository.fs.FsRepository
import com.fs.inapp.features.iap.repository.fs.FsRepositoryImpl
import com.fs.inapp.features.iap.repository.iap.BillingRepository
import com.fs.inapp.features.iap.repository.iap.BillingRepositoryImpl
import com.fs.inapp.features.iap.repository.interactor.IapInteractor
import com.fs.inapp.features.iap.repository.multioffers.OfferRepository
import com.fs.inapp.features.iap.repository.multioffers.OfferRepositoryImpl
import com.fs.inapp.features.iap.ui.IapViewModel
import com.fs.inapp.features.iap.ui.IapViewModelFactory

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

@Module
class IapModule(var activity: Activity) {

    @Provides
    fun providesInteractor(
        billingRepository: BillingRepository,
        fsRepository: FsRepository,
        offerRepository: OfferRepository
    ): IapInteractor {
        return IapInteractor(billingRepository, fsRepository, offerRepository)
    }

    @Provides
    fun providesFsRepository(): FsRepository {
        // Every FS repository shares the one cached Retrofit, so its base URL and headers are
        // fixed by whichever call built it first.
        return FsRepositoryImpl(RetrofitInstance.getInstance())
    }

    @Provides
    fun providesBillingRepository(): BillingRepository {
        return BillingRepositoryImpl(activity)
    }

    @Provides
    fun providesOfferRepository(): OfferRepository {
        return OfferRepositoryImpl()
    }

    /**
     * Contributes IapViewModel under the key IapViewModel::class; a second binding with the same
     * key would fail the Dagger build.
     */
    @Provides
    @IntoMap
    @ViewModelKey(IapViewModel::class)
    fun bindRepoViewModel(iapViewModel: IapViewModel): ViewModel = iapViewModel

    /**
     * Exposes IapViewModelFactory under the framework Factory type, so injectees need not know the
     * concrete class.
     */
    @Provides
    fun providesIapViewModelFactory(factory: IapViewModelFactory): ViewModelProvider.Factory =
        factory
}
