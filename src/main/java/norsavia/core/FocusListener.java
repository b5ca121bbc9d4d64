package norsavia.core;

import android.app.Activity;

interface FocusListener {
    void onFocusChanged(Activity activity, boolean focused);
}
