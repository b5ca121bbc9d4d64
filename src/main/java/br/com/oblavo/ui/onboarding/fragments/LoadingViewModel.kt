/*
 * Saves the device label and user name into preferences, setting an entered flag for each, then
 * reports completion through liveData. Because postValue is used, sendDetails may be called from
 * any thread, and observers get true on the main thread.
 */
package br.com.oblavo.ui.onboarding.fragments

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import br.com.oblavo.pref.AppPref

import javax.inject.Inject
import br.com.fs.core.constants.Constants

class LoadingViewModel @Inject constructor(val mPref: AppPref) : ViewModel() {

    var liveData: MutableLiveData<Boolean> = MutableLiveData()

    fun sendDetails(name: String, deviceName: String) {
        mPref.setBoolPreference(Constants.PrefConst.DEVICE_ENTERED, true)
        mPref.setPreference(Constants.PrefConst.DEVICE_NAME, deviceName)
        mPref.setBoolPreference(Constants.PrefConst.NAME_ENTERED, true)
        mPref.setPreference(Constants.PrefConst.USER_NAME, name)
        liveData.postValue(true)
    }
}
