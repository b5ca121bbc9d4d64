/*
 * Builds the safe-browsing summary screen: how many domains are whitelisted, the names of the
 * enabled block categories, a description that names the one supported browser, and a one-row
 * browser list. onViewCreated binds the views and injects dependencies from the hosting
 * SafeBrowsingActivity's component. It then reads fsGuard to fill the texts, and setAdapter builds
 * the list last. Taps on the whitelist and block-category rows are passed to the current activity
 * as screen callbacks. A tap on the browser row opens the store page for that browser's package.
 */
package br.com.oblavo.ui.safebrowsing;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.AndroidUtils;
import br.com.fs.core.utils.Logger;
import br.com.fs.guard.FsGuard;
import br.com.fs.guard.model.BlockCategory;
import br.com.oblavo.R;
import br.com.oblavo.android.pm.BrowserInfoLoader;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.listeners.OnItemClickListener;
import br.com.oblavo.ui.models.Browser;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.utils.CollectionUtils;
import br.com.oblavo.utils.UiUtils;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

public final class SafeBrowsingFragment extends AbstractFragment implements OnItemClickListener<String> {

	private static final String TAG = "SafeBrowsingFragment";

	@BindView(R.id.txt_sb_desc)
	GothamTextView mDescription;

	@BindView(R.id.txt_no_browser_installed)
	GothamTextView mNoInstalledBrowser;

	@BindView(R.id.txt_num_domain)
	GothamTextView mTxtNoDomains;

	@BindView(R.id.txt_block_category_items)
	GothamTextView mTxtBlockCategories;

	@BindView(R.id.rv_browser)
	RecyclerView mRvBrowser;

	@Inject
	BrowserInfoLoader mBrowserInfoLoader;
	@Inject
	FsGuard fsGuard;
	/**
	 * Created in onCreate and rebuilt by setAdapter on every view creation, so it holds exactly
	 * one Browser while the view exists.
	 */
	private List<Browser> mInstalledBrowsers;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstalledBrowsers = new ArrayList<>();
	}

	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_safe_browsing, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.debug("SB", "View created");
		ButterKnife.bind(this, view);
		mRvBrowser.setLayoutManager(new LinearLayoutManager(getContext()));
		// fsGuard is only set when the host is a SafeBrowsingActivity, and the code below reads it
		// without a check, so this fragment needs that host.
		if (getCurrentActivity() != null && getCurrentActivity() instanceof SafeBrowsingActivity) {
			((SafeBrowsingActivity) getCurrentActivity()).getSafeBrowsingComponent().inject(this);
		}

		if (getResources() != null) {
			int count = fsGuard.getAllExclusions().size();
			// A count of zero gets its own string instead of a plural form. For 3 exclusions the
			// plural resource is chosen for quantity 3 and also formatted with 3.
			String number = count == 0 ? getString(R.string.zero_domain) :
				getResources().getQuantityString(R.plurals.no_domains,
					count,
					count);
			mTxtNoDomains.setText(number);
		}

		// Only categories whose isEnable is true are listed, in the order the set iterates them.
		Set<BlockCategory> blockCategories = fsGuard.getAllBlockedCategories();
		List<String> blockCategoryTitles = new ArrayList<>();
		for (BlockCategory blockCategory : blockCategories) {
			if (blockCategory.isEnable()) {
				blockCategoryTitles.add(blockCategory.getTitle());
			}
		}
		if (CollectionUtils.isEmpty(blockCategoryTitles)) {
			mTxtBlockCategories.setText(getString(R.string.block_category_none));
		} else {
			int size = blockCategoryTitles.size();
			// With more than five titles, only the first five are joined and a suffix formatted
			// with the rest is appended. For example, 8 enabled titles show five names plus the
			// suffix with 3. Exactly five titles show all five with no suffix.
			if (size > 5) {
				List<String> showTitles = blockCategoryTitles.subList(0, 5);
				String blockCategoriesString = TextUtils.join(", ", showTitles);
				int otherCount = size - showTitles.size();
				String textOther = String.format(Locale.getDefault(), getString(R.string.block_category_more), otherCount);
				mTxtBlockCategories.setText(blockCategoriesString + textOther);
			} else {
				mTxtBlockCategories.setText(TextUtils.join(", ", blockCategoryTitles));
			}
		}

		setAdapter();
	}

	/**
	 * Clearing before adding keeps the list at one entry when the view is recreated. The
	 * description is assembled as heading1, then the bold browser name, then heading2.
	 */
	private void setAdapter() {
		if (mInstalledBrowsers != null && !mInstalledBrowsers.isEmpty()) {
			mInstalledBrowsers.clear();
		}
		mInstalledBrowsers.add(setBrowser());
		// The spaces and trailing ". " separate the name from the two description strings. The
		// bold span covers the whole subHeading, spaces included.
		final String subHeading = " " + mInstalledBrowsers.get(0).getName() + ". ";
		final String heading1 = getString(R.string.text_safe_browsing_desc_1);
		final String heading2 = getString(R.string.text_safe_browsing_desc_2);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(subHeading);
		spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, subHeading.length(), 0);
		mDescription.setText(heading1);
		mDescription.append(spannableStringBuilder);
		mDescription.append(heading2);
		// The subtitle stays "not installed" unless the accessibility setting is on and the
		// browser package is installed; both must hold.
		int subtitleTextResId = R.string.text_sb_not_installed;
		if (fsGuard.isAccessibilitySettingsOn() &&
			AndroidUtils.isAppInstalled(getContext(), getString(R.string.text_browser_package_name))) {
			subtitleTextResId = R.string.text_sb_enabled;
		}
		BrowserAdapter adapter = new BrowserAdapter(getContext(), getString(subtitleTextResId),
			mInstalledBrowsers);
		adapter.setOnItemClickedListener(this);
		mRvBrowser.setAdapter(adapter);
		// The list always has one entry here, so it is always shown and the no-browser text is
		// always hidden.
		mRvBrowser.setVisibility(View.VISIBLE);
		mNoInstalledBrowser.setVisibility(View.GONE);

	}

	/**
	 * Builds the single fixed Browser entirely from app resources. Its package name is the same
	 * string the subtitle check above tests for installation.
	 */
	private Browser setBrowser() {
		return new Browser(getString(R.string.text_browser_name),
			UiUtils.getDrawable(getContext(), R.drawable.ic_chrome_browser),
			getString(R.string.text_browser_package_name), true);
	}

	/**
	 * Asks the activity to open the whitelist screen, passing no data. Nothing happens when the
	 * fragment has no current activity.
	 */
	@OnClick(R.id.lyt_whitelist)
	public void onWhiteList() {
		if (getCurrentActivity() != null) {
			getCurrentActivity().onActivityCallback(Constants.SafeBrowsing.WHITE_LIST_SCREEN, null);
		}
	}

	@OnClick(R.id.lyt_blockcategory)
	public void onBlockCategory() {
		if (getCurrentActivity() != null) {
			getCurrentActivity().onActivityCallback(Constants.SafeBrowsing.BLOCK_CATEGORY_SCREEN, null);
		}
	}

	@Override
	public void onItemClicked(int position, String packageName, View view) {
		// Null or empty package names are ignored; otherwise the store page for that package is
		// opened.
		if (packageName != null && !TextUtils.isEmpty(packageName)) {
			Utils.redirectToPlayStore(getContext(), packageName);
		}
	}
}
