/*
 * Immutable tick or finish notice carrying the milliseconds left. CountdownTimerSource sends 0
 * with FINISH.
 */
package br.com.fs.fslogin.timer;

public class CountdownEvent {

    private long remainingMillis;
    private CountdownEventType type;

    public CountdownEvent(long remainingMillis, CountdownEventType type) {
        this.remainingMillis = remainingMillis;
        this.type = type;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    public CountdownEventType getType() {
        return type;
    }
}
