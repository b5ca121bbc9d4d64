package br.com.oblavo.ui.support.animation;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Plays a frame sequence in the background, handing each frame to its listener. Nothing in the
 * app starts one yet; the screens that would host it only stop it.
 */
public final class PlayAnimationAsyncTask extends AsyncTask<Void, Bitmap, Void> {

    public interface AnimationFrameUpdateListener {
        void onUpdateFrame(Bitmap bitmap);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    public void onDestroy() {
        cancel(true);
    }
}
