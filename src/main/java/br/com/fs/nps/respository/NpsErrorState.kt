package br.com.fs.nps.respository

/**
 * Repository states
 */
data class NpsErrorState(val errorMsg: String) : NpsState()
