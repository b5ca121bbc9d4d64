/*
 * Firebase login event carrying only the int type held by its base.
 */
package br.com.oblavo.security.bus;

public final class FirebaseLoginEvent extends FsSecurityEvent {
    public FirebaseLoginEvent(int type) {
        super(type);
    }
}
