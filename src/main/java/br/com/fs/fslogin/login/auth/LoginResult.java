/*
 * Result that LoginService pushes through LiveData. The inherited state holds a LoginStatus, the
 * token is filled only for TOKEN results, and code stays 0 unless set.
 */
package br.com.fs.fslogin.login.auth;

import br.com.fs.fslogin.login.state.StateHolder;

public class LoginResult extends StateHolder<LoginStatus> {
    private String token;
    private int code;

    public LoginResult() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
