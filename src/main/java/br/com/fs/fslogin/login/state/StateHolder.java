/*
 * A generic holder for one enum state, which is null until setState is called.
 */
package br.com.fs.fslogin.login.state;

public class StateHolder<S extends Enum> {

    private S state;

    public S getState() {
        return state;
    }

    public void setState(S state) {
        this.state = state;
    }

}
