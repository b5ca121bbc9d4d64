package br.com.fs.fslogin.timer;

import android.arch.lifecycle.LiveData;

/**
 * The CountdownSource is an interface that will, by default, provide a countdown for 1.5 minutes
 * broadcasted by a {@link LiveData}.
 */
public interface CountdownSource {
    /**
     * The returned LiveData belongs to one countdown; observe the latest one returned.
     */
    LiveData<CountdownEvent> getEvents();
}
