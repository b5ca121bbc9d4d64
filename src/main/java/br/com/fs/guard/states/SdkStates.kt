/*
 * Groups SDK status codes in the 2000 range: initialization success or failure and accessibility
 * off or on.
 */
package br.com.fs.guard.states

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

class SdkStates {

    companion object {
        const val SDK_INITIALIZATION_SUCCESS = 2001
        const val SDK_INITIALIZATION_FAILURE = 2002
        const val ACCESSIBILITY_OFF = 2003
        const val ACCESSIBILITY_ON = 2004
    }

    /**
     * The annotation marks Int values meant to hold these codes and is kept only in source.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    internal annotation class State
}
