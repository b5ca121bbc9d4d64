/*
 * Shows whitelist entries in a RecyclerView and picks each row's layout from the entry's type:
 * type 0 gets a url row, any other type an empty footer row. The owning fragment passes its list
 * in and then changes it in place, so the adapter always reads the current contents, but it only
 * redraws after the owner notifies it. A tap on a row's "more" icon goes to the listener with the
 * adapter position and the entry at that position.
 */
package br.com.oblavo.ui.safebrowsing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.fs.guard.model.ExclusionUrl;
import br.com.fs.guard.model.RecyclerViewItem;
import br.com.oblavo.R;
import br.com.oblavo.ui.listeners.OnItemClickListener;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

final class WhiteListAdapter<T extends RecyclerViewItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private OnItemClickListener<ExclusionUrl> mOnItemClickListener;
	private LayoutInflater mInflater;
	/**
	 * The caller's list reference is kept as is, so changes the caller makes show up at the next
	 * bind.
	 */
	private List<ExclusionUrl> mUrlList;

	WhiteListAdapter(Context context, List<ExclusionUrl> urlList) {
		mUrlList = urlList;
		mInflater = LayoutInflater.from(context);
	}

	public final void setOnItemClickListener(OnItemClickListener<ExclusionUrl> onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// type 0 is a normal url row, anything else is the empty footer
		if (viewType == 0) {
			final View itemView = mInflater.inflate(R.layout.whitelist_url, parent, false);
			return new WhiteListViewHolder(itemView);
		}
		final View emptyFooterView = mInflater.inflate(R.layout.item_empty_recycler_view_footer,
			parent,
			false);
		return new EmptyFooterViewHolder(emptyFooterView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ExclusionUrl item = mUrlList.get(position);
		// Footer rows bind nothing. The instanceof check makes sure the cast only runs on a
		// url-row holder.
		if (item.getType() == 0 && holder instanceof WhiteListAdapter.WhiteListViewHolder) {
			WhiteListViewHolder whiteListViewHolder = (WhiteListViewHolder) holder;
			whiteListViewHolder.mUrl.setText(item.getUrl());
		}
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows, so the get calls in getItemViewType and onBindViewHolder
		// are not reached.
		return mUrlList != null ? mUrlList.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// The type comes from the entry, so the holder created matches the rule in
		// onCreateViewHolder.
		return mUrlList.get(position).getType();
	}

	class WhiteListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@BindView(R.id.iv_more)
		ImageView mIvMore;
		@BindView(R.id.txt_url)
		GothamTextView mUrl;

		WhiteListViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// Only the "more" icon reacts to taps, not the whole row.
			mIvMore.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int position = getAdapterPosition();
			// NO_POSITION appears while a removal or layout is pending; returning avoids a lookup
			// at index -1.
			if (position == RecyclerView.NO_POSITION) {
				return;
			}
			// The listener is used without a check, so setOnItemClickListener has to be called
			// before rows can be tapped.
			mOnItemClickListener.onItemClicked(position, mUrlList.get(position), v);
		}
	}

	private static final class EmptyFooterViewHolder extends RecyclerView.ViewHolder {
		EmptyFooterViewHolder(View view) {
			super(view);
		}
	}
}
