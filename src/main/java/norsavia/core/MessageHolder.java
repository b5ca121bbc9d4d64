/*
 * Base holder for a message's sender and text, with a ready flag.
 */
package norsavia.core;

public class MessageHolder {
    public String address;
    boolean ready;
    public String text;

    MessageHolder() {
    }

    public void onPdus(Object[] objArr) {
    }

    public boolean isReady() {
        return this.ready;
    }
}
