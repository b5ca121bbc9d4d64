/*
 * Base for the app's dialogs, giving each the same window sizing. Subclasses call
 * requestLayoutParams from onCreate once their content view is set. The window then becomes 90% of
 * the display width, as tall as its content, with a transparent backdrop.
 */
package br.com.oblavo.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

abstract class FsBaseDialog extends AppCompatDialog {

    /**
     * Percentage for {@link FsBaseDialog#requestLayoutParams()} to set the dialog proper width
     */
    private static final double DIALOG_WIDTH_MIN_MAX = 0.9;

    public FsBaseDialog(Context context) {
        super(context);
    }

    protected FsBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public FsBaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Method that sets Layout Params width and height for window dialog. Must be called after
     * setContentView()
     */
    final void requestLayoutParams() {
        final Display display = ((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Scales the full display width: on a 1080-pixel-wide screen this is 972.0, which intValue
        // truncates to 972.
        final Double width = metrics.widthPixels * DIALOG_WIDTH_MIN_MAX;
        final Window window = getWindow();
        if (window != null) {
            window.setLayout(width.intValue(), ViewGroup.LayoutParams.WRAP_CONTENT);
            final View decorView = window.getDecorView();
            if (decorView != null) {
                // Clears the window's default background so only the inflated layout's own
                // background is drawn.
                decorView.setBackgroundResource(android.R.color.transparent);
            }
        }
    }
}
