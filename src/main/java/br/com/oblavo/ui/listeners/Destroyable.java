/*
 * Lets an object be torn down and report whether that already happened.
 */
package br.com.oblavo.ui.listeners;

public interface Destroyable {
    void destroy();
    boolean isDestroyed();
}
