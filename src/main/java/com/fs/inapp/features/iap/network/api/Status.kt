package com.fs.inapp.features.iap.network.api

//status for resources
enum class Status {
    /**
     * Three states a resource result can be in.
     */
    SUCCESS, ERROR, LOADING
}
