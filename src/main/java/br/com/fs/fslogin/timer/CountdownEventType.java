/*
 * Separates the periodic countdown updates from the single completion event.
 */
package br.com.fs.fslogin.timer;

public enum CountdownEventType {
    TICK, FINISH
}
