package norsavia.core;

import android.content.Context;
import android.media.AudioManager;

import com.norsavia.antispam.CallFilterEventOrigin;

/**
 * A call: action 0 while it rings, 3 once it is in the call log. callType is the call log type
 * (1 incoming, 2 outgoing, 3 missed). execute() silences the ringer until restoreRingerState().
 */
public final class CallEvent extends CellEvent {
    private final Context context;
    public int action;
    public int callType;
    private int savedRingerMode = -1;

    public CallEvent(Context context, CallFilterEventOrigin origin) {
        super(origin);
        this.context = context;
    }

    @Override
    public synchronized void execute() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && savedRingerMode == -1) {
            savedRingerMode = audio.getRingerMode();
            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
    }

    public synchronized void restoreRingerState() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && savedRingerMode != -1) {
            audio.setRingerMode(savedRingerMode);
            savedRingerMode = -1;
        }
    }
}
