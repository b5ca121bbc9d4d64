/*
 * create ignores modelClass and always returns a new LoadingViewModel built from the injected
 * preferences, cast to T.
 */
package br.com.oblavo.ui.onboarding.fragments

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import br.com.oblavo.pref.AppPref

import javax.inject.Inject

class LoadingVMFactory @Inject constructor(val pref: AppPref) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
        LoadingViewModel(
            pref
        ) as T
}
