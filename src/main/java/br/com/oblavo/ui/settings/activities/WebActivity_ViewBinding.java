/*
 * Binds the title text view and the WebView of a WebActivity from its layout and clears them
 * again, as the binding helper behind ButterKnife.bind. The constructor fails when either id is
 * missing or has another view type. unbind may run only once: a second call throws, because target
 * is already null.
 */
package br.com.oblavo.ui.settings.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class WebActivity_ViewBinding implements Unbinder {

    private WebActivity target;


    @UiThread
    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        target.mToolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_prim, "field 'mToolBarTitle'", GothamTextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_page, "field 'mWebView'", WebView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        WebActivity activityTarget = target;
        if (activityTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        activityTarget.mToolBarTitle = null;
        activityTarget.mWebView = null;

        target = null;
    }
}
