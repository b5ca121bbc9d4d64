/*
 * Event with no fields of its own; only the base int type is stored.
 */
package br.com.oblavo.security.bus;

public class ScanningCompleteEvent extends FsSecurityEvent {
    public ScanningCompleteEvent(int type) {
        super(type);
    }
}
