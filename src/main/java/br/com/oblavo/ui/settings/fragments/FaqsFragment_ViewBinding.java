/*
 * Binds FaqsFragment's four view fields by id and clears them on unbind. FaqsFragment keeps the
 * returned Unbinder and calls it in onDestroyView.
 */
package br.com.oblavo.ui.settings.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class FaqsFragment_ViewBinding implements Unbinder {
  private FaqsFragment target;

  @UiThread
  public FaqsFragment_ViewBinding(FaqsFragment target, View source) {
    this.target = target;

    // Required lookups throw if an id is missing or its view has another type, so no field is left
    // bound to null.
    target.mToolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_prim, "field 'mToolBarTitle'", GothamTextView.class);
    target.mRvFaq = Utils.findRequiredViewAsType(source, R.id.rv_faq, "field 'mRvFaq'", RecyclerView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    FaqsFragment target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBarTitle = null;
    target.mRvFaq = null;
    target.webView = null;
    target.toolbar = null;

    this.target = null;
  }
}
