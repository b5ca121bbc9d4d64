/*
 * Runs an Android CountDownTimer and republishes each tick, and the finish, as CountdownEvents on
 * LiveData. getEvents starts 90 * 1000 = 90000 ms, ticking every 1000 ms.
 */
package br.com.fs.fslogin.timer;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.CountDownTimer;

public class CountdownTimerSource implements CountdownSource {

    private CountDownTimer timer;
    private MutableLiveData<CountdownEvent> events;

    @Override
    public LiveData<CountdownEvent> getEvents() {
        return startCountdown(90 * 1000, 1000);
    }

    public LiveData<CountdownEvent> startCountdown(long duration, long interval) {
        // Each start gets a fresh LiveData, and the old timer is cancelled, so observers of an
        // earlier call stop getting events.
        events = new MutableLiveData<>();
        if (timer != null) timer.cancel();
        timer = new CountDownTimer(duration, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // If several posts arrive before the main thread dispatches them, observers see
                // only the latest.
                events.postValue(new CountdownEvent(millisUntilFinished, CountdownEventType.TICK));
            }

            @Override
            public void onFinish() {
                events.postValue(new CountdownEvent(0, CountdownEventType.FINISH));
            }
        };

        timer.start();
        return events;
    }
}
