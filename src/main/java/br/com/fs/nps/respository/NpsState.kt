package br.com.fs.nps.respository

/**
 * Sealed, so its subclasses are fixed at compile time and a when over the states can be
 * exhaustive.
 */
sealed class NpsState
