/*
 * Event with no state of its own beyond the int type given to its base.
 */
package br.com.oblavo.security.bus;

public final class NpsEvent extends FsSecurityEvent {
    public NpsEvent(int type) {
        super(type);
    }
}
