/*
 * Supplies proxy credentials on request: askLoginAndPassword starts a ProxyAuthTask on a new
 * thread and blocks the caller on this object's monitor until setProxyData stores a login and
 * password and calls notify.
 */
package com.norsavia.impl;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.ProxyAuthRequestListener;

import norsavia.core.ProxyAuthDataProvider;
import norsavia.core.ProxyAuthTask;

@NotObfuscated
public class ProxyAuth implements ProxyAuthDataProvider {
    private final ProxyData proxyData = new ProxyData();
    private ProxyAuthRequestListener authListener;

    public static ProxyAuthRequestListener getAuthListener(ProxyAuth auth) {
        return auth.authListener;
    }

    public void askLoginAndPassword() {
        // Without a listener it returns at once, leaving whatever data is already held.
        if (authListener != null) {
            synchronized (this) {
                new Thread(new ProxyAuthTask(this)).start();
                try {
                    // wait releases the monitor so setProxyData can enter; an interrupt ends the
                    // wait and restores the thread's interrupt flag.
                    this.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public ProxyData getProxyAuthData() {
        return proxyData;
    }

    public void setAuthListener(ProxyAuthRequestListener listener) {
        authListener = listener;
    }

    public void setProxyData(String login, String password) {
        proxyData.setLoginAndPassword(login, password);
        synchronized (this) {
            // Wakes one thread blocked in askLoginAndPassword after the new values are stored.
            this.notify();
        }
    }
}
