package br.com.fs.nps.respository

/**
 * Repository states
 */
data class NpsSuccessState(val msg: String) : NpsState()
