package br.com.fs.core.extensions

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

fun addFragment(activity: AppCompatActivity, fragment: Fragment, frameId: Int) {
    activity.supportFragmentManager.beginTransaction().add(frameId, fragment).commit()
}

fun replaceFragment(activity: AppCompatActivity, fragment: Fragment, frameId: Int) {
    activity.supportFragmentManager.beginTransaction().replace(frameId, fragment).commit()
}
