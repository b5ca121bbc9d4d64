/*
 * Shows the whitelisted urls kept by FsGuard and lets the user add or remove them. On view
 * creation it injects from the SafeBrowsingActivity component and reads an optional url argument.
 * It then copies FsGuard's exclusions into mUrlList, followed by a blank footer entry, and opens
 * the add dialog prefilled with the argument url if one was passed. The adapter shares mUrlList.
 * Adds and deletes are posted to the RecyclerView, then change both mUrlList and FsGuard and
 * notify the adapter. The add button opens the same dialog from a blank entry. Tapping a row's
 * "more" icon opens a popup whose delete item removes that row.
 */
package br.com.oblavo.ui.safebrowsing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import br.com.fs.guard.FsGuard;
import br.com.fs.guard.model.ExclusionUrl;
import br.com.oblavo.R;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.dialogs.FsDialog;
import br.com.oblavo.ui.dialogs.FsWhiteListDialog;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.oblavo.ui.listeners.OnItemClickListener;
import br.com.oblavo.utils.CollectionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class WhiteListFragment extends AbstractFragment implements OnItemClickListener<ExclusionUrl> {

	private static final String TAG = "WhiteListFragment";
	/**
	 * Passed as the position for new entries. addOrUpdateUrlToList receives it, but it places new
	 * entries at the end of the list whatever the position is.
	 */
	private final static int ADD_URL = -1001;
	private WhiteListAdapter<ExclusionUrl> mWhiteListAdapter;
	private static final String URL = "white_list_url";
	@BindView(R.id.rv_white_list)
	RecyclerView mRecyclerView;
	@Inject
	FsGuard fsGuard;
	private List<ExclusionUrl> mUrlList;
	private String mBlockUrl;

	/**
	 * The url is stored under URL. A non-empty value makes the add dialog open as soon as the view
	 * is created; a null or empty value opens nothing.
	 */
	public static WhiteListFragment getInstance(String homeUrl) {
		Bundle bundle = new Bundle();
		bundle.putString(URL, homeUrl);
		WhiteListFragment whiteListFragment = new WhiteListFragment();
		whiteListFragment.setArguments(bundle);
		return whiteListFragment;
	}

	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_white_list, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);

		if (getCurrentActivity() != null && getCurrentActivity() instanceof SafeBrowsingActivity) {
			((SafeBrowsingActivity) getCurrentActivity()).getSafeBrowsingComponent().inject(this);
		}

		if (getArguments() != null) {
			mBlockUrl = getArguments().getString(URL);
		}

		initView();
	}

	private void initView() {
		// getCurrentActivity is used without a check, so view creation needs an attached activity.
		getCurrentActivity().changeToolbarTitle(R.string.text_whitelist);
		setAdapter();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setAdapter(mWhiteListAdapter);
		if (!TextUtils.isEmpty(mBlockUrl)) {
			final ExclusionUrl blockUrl = new ExclusionUrl(mBlockUrl);
			showAddDialog(getString(R.string.dialog_btn_text_add), blockUrl, ADD_URL);
		}
	}

	private void setAdapter() {
		mUrlList = new ArrayList<>(fsGuard.getAllExclusions());
		// The footer is added only when there is at least one exclusion. For 2 exclusions the list
		// has 3 rows; an empty whitelist has zero rows and no footer.
		if (!CollectionUtils.isEmpty(mUrlList)) {
			mUrlList.add(new ExclusionUrl());
		}
		mWhiteListAdapter = new WhiteListAdapter<>(getContext(), mUrlList);
		mWhiteListAdapter.setOnItemClickListener(this);
	}

	private void showPopup(View v, final ExclusionUrl item, final int position) {
		ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(),
			R.style.PopupMenu);
		PopupMenu popup = new PopupMenu(wrapper, v);
		popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
		// Only the delete item is handled; returning false for other ids leaves them unconsumed.
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menu) {
				int id = menu.getItemId();
				switch (id) {
					case R.id.menu_delete:
						deleteUrl(position);
						return true;
					default:
						return false;
				}
			}
		});
		popup.show();
	}

	private void deleteUrl(final int position) {

		// The removal is posted to the RecyclerView, so it runs after the menu click returns,
		// outside the popup's callback.
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				ExclusionUrl exclusionUrl = mUrlList.get(position);
				// The entry's list position is stored on it before it is passed to FsGuard for
				// removal.
				exclusionUrl.setIndex(position);
				fsGuard.removeUrlFromExclusion(exclusionUrl);

				// The shared list must shrink before notifyItemRemoved, so the adapter's count
				// matches the notification.
				mUrlList.remove(position);
				mWhiteListAdapter.notifyItemRemoved(position);
			}
		});
	}

	private void showAddDialog(String buttonText, final ExclusionUrl exclusionUrl, final int position) {
		final FsWhiteListDialog fsWhiteListDialog = new FsWhiteListDialog(getContext(),
			buttonText,
			exclusionUrl.getUrl(),
			mUrlList);
		fsWhiteListDialog.setDialogClickListener(new OnDialogClickListener() {
			@Override
			public void onActionSelected(final int action, String url) {
				// Action 0 confirms with the entered url; any other action closes the dialog.
				// An entry's row type is fixed when it is made, and the add button's is made empty (a
				// footer), so the entered url gets its own entry.
				if (action == 0) {
					addOrUpdateUrlToList(new ExclusionUrl(url), position);
				} else {
					fsWhiteListDialog.cancel();
				}
			}

			@Override
			public void onActionSelected(int action) {
				// action 1: the entered url is already whitelisted
				if (action == 1) {
					showUrlAlreadyExistsDialog();
				}
			}
		});
		fsWhiteListDialog.show();
	}

	private void showUrlAlreadyExistsDialog() {
		// A dialog is not shown on a missing or finishing activity.
		if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
			return;
		}
		FsDialog fsDialog = new FsDialog(getCurrentActivity(),
			getString(R.string.error_url_exists_title),
			getString(R.string.error_url_exists_description),
			getString(R.string.title_ok));
		fsDialog.setCancelable(true);
		fsDialog.show();
	}

	private void addOrUpdateUrlToList(final ExclusionUrl exclusionUrl, final int position) {
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				// When the last entry is the footer (type 1), the footer is removed and the new
				// url and a fresh footer are appended. For example, [a, b, footer] becomes [a, b,
				// new, footer]. An empty list becomes [new, footer]. FsGuard is told about the url
				// after the list changes.
				if (!CollectionUtils.isEmpty(mUrlList)) {
					int size = mUrlList.size() - 1;
					// type 1 marks the empty footer item
					if (mUrlList.get(size).getType() == 1) {
						mUrlList.remove(size);
						addUrlAndNotifyAdapter();
					}
				} else {
					addUrlAndNotifyAdapter();
				}
				fsGuard.addUrlToExclusion(exclusionUrl);
			}

			// Appends the entry and then a new footer. notifyDataSetChanged is used because more
			// than one position changes.
			private void addUrlAndNotifyAdapter() {
				mUrlList.add(exclusionUrl);
				mUrlList.add(new ExclusionUrl());
				mWhiteListAdapter.notifyDataSetChanged();
			}
		});
	}


	@OnClick(R.id.btn_add_url)
	public void addWhiteListUrl() {
		// Opens the same add dialog as the argument path, but from a blank ExclusionUrl.
		ExclusionUrl exclusionUrl = new ExclusionUrl();
		showAddDialog(getString(R.string.dialog_btn_text_add), exclusionUrl, ADD_URL);
	}

	@Override
	public void onItemClicked(int position, ExclusionUrl item, View view) {
		// The entry is read from mUrlList by position; this is the same list the adapter read it
		// from.
		ExclusionUrl exclusionUrl = mUrlList.get(position);
		showPopup(view, exclusionUrl, position);
	}
}
