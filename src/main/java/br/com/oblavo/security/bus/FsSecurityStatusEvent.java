/*
 * Status event holding only the int type passed to the base class.
 */
package br.com.oblavo.security.bus;

public final class FsSecurityStatusEvent extends FsSecurityEvent {
    public FsSecurityStatusEvent(int type){
        super(type);
    }
}
