package br.com.oblavo.ui.onboarding.fragments

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import br.com.oblavo.pref.AppPref

import javax.inject.Inject

class LoadingViewModel @Inject constructor(val mPref: AppPref) : ViewModel() {

    var liveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Saves both values with their entered flags before posting true. postValue delivers on the
     * main thread later, so observers see the flags already written.
     */
    fun sendDetails(name: String, deviceName: String) {
        mPref.setBoolPreference("device_entered", true)
        mPref.setPreference("device_name", deviceName)
        mPref.setBoolPreference("name_entered", true)
        mPref.setPreference("user_name", name)
        liveData.postValue(true)
    }
}
