/*
 * Shows block categories as rows with a title and an on/off switch, and reports switch changes to
 * a listener. The adapter reads the list it was given and binds each row's title and switch from
 * its category. The view holder registers itself on its switch and turns a toggle into a callback
 * carrying the row position, its category and the new state. The adapter itself never changes the
 * list or a category; the listener must update the category and refresh the row.
 */
package br.com.oblavo.ui.safebrowsing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import br.com.fs.guard.model.BlockCategory;
import br.com.oblavo.R;
import br.com.oblavo.ui.listeners.OnItemCheckedChangeListener;
import br.com.oblavo.ui.support.views.FsSwitch;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

final class BlockCategoriesAdapter extends RecyclerView.Adapter<BlockCategoriesAdapter.BlockCategoriesViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Held by reference, so later edits to the caller's list appear on the next bind; null counts
     * as an empty list.
     */
    private List<BlockCategory> mBlockCategoryList;
    private OnItemCheckedChangeListener<BlockCategory> mOnItemClickListener;

    BlockCategoriesAdapter(Context context, OnItemCheckedChangeListener<BlockCategory> listener,
                           List<BlockCategory> blockCategoryList) {
        mBlockCategoryList = blockCategoryList;
        mOnItemClickListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public BlockCategoriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_block_category, parent, false);
        return new BlockCategoriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BlockCategoriesViewHolder holder, int position) {
        BlockCategory category = mBlockCategoryList.get(position);

        holder.mTxtBlockTitle.setText(category.getTitle());
        // setChecked also fires the holder's own switch listener when the value actually changes,
        // so rebinding a recycled row whose switch differs from its category reports a change too.
        holder.mStatus.setChecked(category.isEnable());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than a crash, e.g. an adapter built with a null list
        // shows nothing.
        return mBlockCategoryList == null ? 0 : mBlockCategoryList.size();
    }

    final class BlockCategoriesViewHolder extends RecyclerView.ViewHolder
            implements CompoundButton.OnCheckedChangeListener {

        @BindView(R.id.lyt_block_category)
        RelativeLayout mRoot;

        @BindView(R.id.txt_block_title)
        GothamTextView mTxtBlockTitle;

        @BindView(R.id.switch_block_status)
        FsSwitch mStatus;

        BlockCategoriesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Registered once per holder, after binding so mStatus is already set; recycled
            // holders keep this listener.
            mStatus.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // NO_POSITION means the row has no current place in the data, so there is no category
            // to report; the position is read again for each argument.
            if(mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                mOnItemClickListener.onItemCheckedChange(getAdapterPosition(),
                        mBlockCategoryList.get(getAdapterPosition()), mStatus.isChecked());
            }
        }
    }
}
