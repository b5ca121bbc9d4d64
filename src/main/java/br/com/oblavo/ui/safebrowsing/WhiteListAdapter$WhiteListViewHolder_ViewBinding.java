/*
 * Binds a whitelist row holder's "more" icon and url text from the row view, and clears both in
 * unbind. It is generic over T so that subclasses of the holder can use it. unbind is marked
 * CallSuper, so any override must call it. A second unbind throws.
 */
package br.com.oblavo.ui.safebrowsing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WhiteListAdapter$WhiteListViewHolder_ViewBinding<T extends WhiteListAdapter.WhiteListViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public WhiteListAdapter$WhiteListViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup throws, naming the field, when the id is missing or has the wrong view type.
		target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
		target.mUrl = Utils.findRequiredViewAsType(source, R.id.txt_url, "field 'mUrl'", GothamTextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.mIvMore = null;
		target.mUrl = null;

		this.target = null;
	}
}
