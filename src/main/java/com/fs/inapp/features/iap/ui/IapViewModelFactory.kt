/*
 * Builds ViewModels for ViewModelProvider from an injected map of classes to providers, looking up
 * the exact class first and then any registered subtype of it.
 */
package com.fs.inapp.features.iap.ui

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class IapViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // With no exact key, the first entry whose key is a subclass of modelClass wins; with none
        // at all, an IllegalArgumentException is thrown.
        val creator: Provider<ViewModel> = creators[modelClass] ?:
        creators.entries.firstOrNull { modelClass.isAssignableFrom(it.key)  }?.value
        ?: throw IllegalArgumentException("unknown model class $modelClass")

        // Any exception thrown by the provider is rethrown wrapped in a RuntimeException.
        return try{
            creator.get() as T
        }catch (e: Exception){
            throw  RuntimeException(e)
        }
    }

}
