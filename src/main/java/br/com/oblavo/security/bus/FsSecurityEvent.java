/*
 * Base of every bus event; its int type is set once at construction and never changed.
 */
package br.com.oblavo.security.bus;

public abstract class FsSecurityEvent {
    private int type;

    public FsSecurityEvent(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
