package com.norsavia;

import android.support.annotation.WorkerThread;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Listener for proxy authorization requests.
 */
@PublicAPI
public interface ProxyAuthRequestListener {

    /**
     * Notified when proxy credentials are required.
     */
    @WorkerThread
    void onProxyAuthRequired();
}
