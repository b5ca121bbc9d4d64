/*
 * Dagger map key that tags a ViewModel binding with its class, so @IntoMap providers build a map
 * from class to ViewModel.
 */
package com.fs.inapp.features.iap.di

import android.arch.lifecycle.ViewModel

import dagger.MapKey

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.reflect.KClass

@MapKey
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class ViewModelKey(
    val value: KClass<out ViewModel>
)
