/*
 * Runs delayed keyboard work on the handler's thread: showing and hiding the key preview, key
 * repeat and long press. It holds the KeyboardView only weakly, so pending messages neither keep
 * the view alive nor act on it once it has been collected.
 */
package norsavia.core;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norsavia.secureinput.widget.KeyboardView;

import java.lang.ref.WeakReference;

public final class KeyboardHandler extends Handler {
	private static final int MSG_SHOW_PREVIEW = 1;
	private static final int MSG_REMOVE_PREVIEW = 2;
	private static final int MSG_REPEAT = 3;
	private static final int MSG_LONGPRESS = 4;
	/**
	 * Delay in milliseconds between repeat messages.
	 */
	private static final long REPEAT_INTERVAL = 50L;

	private final WeakReference<KeyboardView> keyboardRef; 
	public KeyboardHandler(KeyboardView keyboard) {
        keyboardRef = new WeakReference<KeyboardView>(keyboard);
    }
    
    @Override
	public final void handleMessage(Message message) {
    	final KeyboardView keyboardView = keyboardRef.get();
    	
        if (keyboardView != null) {
            // Messages with any other what value are ignored.
            switch (message.what) {
                case MSG_SHOW_PREVIEW:
                	KeyboardView.showPreview(keyboardView, message.arg1);
                    break;
                case MSG_REMOVE_PREVIEW:
                    KeyboardView.getPreviewView(keyboardView).setVisibility(View.INVISIBLE);
                    break;
                // A repeat reschedules itself every 50 ms for as long as repeatKey returns true; a
                // false result ends the chain.
                case MSG_REPEAT:
                    if (KeyboardView.repeatKey(keyboardView)) {
                        sendMessageDelayed(Message.obtain(this, MSG_REPEAT), REPEAT_INTERVAL);
                    }
                    break;
                case MSG_LONGPRESS:
                    KeyboardView.handleLongPress(keyboardView);
                    break;
            }
        }
    }
}
