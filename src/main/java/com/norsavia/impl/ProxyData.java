/*
 * Holds one proxy login and password, both starting as empty strings; volatile makes each new
 * value visible across threads, though the two are written one after the other.
 */
package com.norsavia.impl;

import com.dorrarex.components.utils.annotations.NotObfuscated;

@NotObfuscated
public class ProxyData {
    private volatile String login = "";
    private volatile String password = "";

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public void setLoginAndPassword(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
