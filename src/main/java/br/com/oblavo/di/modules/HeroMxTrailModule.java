/*
 * Declares a Dagger module that contributes no bindings of its own.
 */
package br.com.oblavo.di.modules;

import dagger.Module;

@Module
public final class HeroMxTrailModule {
}
