/*
 * Lists the block categories and lets the user switch each one on or off. On view creation it
 * binds the recycler view and takes its FsGuard from the hosting SafeBrowsingActivity's component.
 * It then copies the categories from FsGuard into its own list and hands that list to a
 * BlockCategoriesAdapter, with itself as the listener. A switch change comes back through
 * onItemCheckedChange, which updates the category, refreshes its row and passes the category to
 * FsGuard.
 */
package br.com.oblavo.ui.safebrowsing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fs.guard.FsGuard;
import br.com.fs.guard.model.BlockCategory;
import br.com.oblavo.R;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.listeners.OnItemCheckedChangeListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class BlockCategoryFragment extends AbstractFragment
        implements OnItemCheckedChangeListener<BlockCategory> {

    private static final String TAG = BlockCategoryFragment.class.getSimpleName();

    @Inject FsGuard fsGuard;

    private List<BlockCategory> mBlockCategoryList;
    private BlockCategoriesAdapter mBlockCategoriesAdapter;

    @BindView(R.id.rv_block_category)
    RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_block_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // Injection must run before initView, because setAdapter reads fsGuard; in any other host
        // activity this call does not fill it.
        if (getCurrentActivity() != null && getCurrentActivity() instanceof SafeBrowsingActivity) {
            ((SafeBrowsingActivity) getCurrentActivity()).getSafeBrowsingComponent().inject(this);
        }

        initView();
    }

    private void initView() {
        getCurrentActivity().changeToolbarTitle(R.string.block_category_title);

        setAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without an item animator, notifyItemChanged redraws a row in place rather than animating
        // the change.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mBlockCategoriesAdapter);
    }

    private void setAdapter() {

        // The new list belongs to this fragment and its adapter, but its elements are the same
        // objects FsGuard returned.
        mBlockCategoryList = new ArrayList<>(fsGuard.getAllBlockedCategories());
        mBlockCategoriesAdapter = new BlockCategoriesAdapter(getContext(), this, mBlockCategoryList);
    }

    @Override
    public void onItemCheckedChange(final int position, final BlockCategory blockCategory, final boolean enabled) {

        // Posted so the category and adapter are changed after the current switch callback has
        // returned, not from inside it.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                blockCategory.setEnable(enabled);
                // Rebinds the row from the category, whose flag was set just above, so the switch
                // matches the stored state.
                mBlockCategoriesAdapter.notifyItemChanged(position);
                fsGuard.updateBlockCategory(blockCategory);
            }
        });
    }
}
