/*
 * Runtime-retained Dagger scope that marks the bindings NewNpsComponent owns.
 */
package br.com.fs.nps.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
