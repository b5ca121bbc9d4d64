/*
 * Binds SafeBrowsingFragment's view fields and click handlers to an inflated layout, and releases
 * them in unbind. The constructor looks up five views by id and fails if any is missing or has the
 * wrong type. It then attaches debouncing click listeners to two layout rows that call onWhiteList
 * and onBlockCategory. Those two rows are kept in fields so unbind can detach their listeners.
 * unbind may run only once.
 */
package br.com.oblavo.ui.safebrowsing;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SafeBrowsingFragment_ViewBinding implements Unbinder {
	private SafeBrowsingFragment target;

	private View view7f0b0133;
	private View view7f0b012e;

	@UiThread
	public SafeBrowsingFragment_ViewBinding(final SafeBrowsingFragment target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws, naming the field in the message, if the id is absent or
		// the view cannot be cast to the given class.
		target.mDescription = Utils.findRequiredViewAsType(source, R.id.txt_sb_desc, "field 'mDescription'", GothamTextView.class);
		target.mNoInstalledBrowser = Utils.findRequiredViewAsType(source, R.id.txt_no_browser_installed, "field 'mNoInstalledBrowser'", GothamTextView.class);
		target.mTxtNoDomains = Utils.findRequiredViewAsType(source, R.id.txt_num_domain, "field 'mTxtNoDomains'", GothamTextView.class);
		target.mTxtBlockCategories = Utils.findRequiredViewAsType(source, R.id.txt_block_category_items, "field 'mTxtBlockCategories'", GothamTextView.class);
		target.mRvBrowser = Utils.findRequiredViewAsType(source, R.id.rv_browser, "field 'mRvBrowser'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.lyt_whitelist, "method 'onWhiteList'");
		// Kept so unbind can remove this row's click listener.
		view7f0b0133 = view;
		// DebouncingOnClickListener drops a click that arrives right after one it has just
		// handled, so a quick double tap does not open the whitelist screen twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onWhiteList();
			}
		});
		view = Utils.findRequiredView(source, R.id.lyt_blockcategory, "method 'onBlockCategory'");
		view7f0b012e = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBlockCategory();
			}
		});
	}

	@Override
	public void unbind() {
		SafeBrowsingFragment target = this.target;
		// target is nulled at the end of unbind, so a second call fails here rather than running
		// silently.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.mDescription = null;
		target.mNoInstalledBrowser = null;
		target.mTxtNoDomains = null;
		target.mTxtBlockCategories = null;
		target.mRvBrowser = null;

		// Removing the listeners stops the views from keeping the fragment reachable through the
		// anonymous listener classes.
		view7f0b0133.setOnClickListener(null);
		view7f0b0133 = null;
		view7f0b012e.setOnClickListener(null);
		view7f0b012e = null;

		this.target = null;
	}
}
