/*
 * Adapter for the battery saver settings list, which mixes switch, text, seekbar and footer rows.
 * getItemViewType maps each item to a view type by its class, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder hands the item, its position and the single
 * shared click listener to that holder. The holders are each typed by their own item class, so
 * creation and binding use the raw AbstractViewHolder type to pass a BatterySaverRecyclerViewItem
 * to any of them.
 */
package com.miterio.optimizer.client.features.batterysaver.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.batterysaver.BatterySaverRecyclerViewItem;
import com.miterio.optimizer.client.features.batterysaver.model.BatterySaverSeekbarItem;
import com.miterio.optimizer.client.features.batterysaver.model.BatterySaverSwitchItem;
import com.miterio.optimizer.client.features.batterysaver.model.BatterySaverTextViewItem;
import com.miterio.optimizer.client.utils.Logger;

import java.util.List;

public final class BatterySaverAdapter extends RecyclerView.Adapter<AbstractViewHolder<BatterySaverRecyclerViewItem>> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they must
     * stay distinct from one another.
     */
    private static final int SWITCH_ITEM = 0;
    private static final int TEXT_ITEM = 1;
    private static final int SEEKBAR_ITEM = 2;
    private static final int FOOTER = 3;

    private List<BatterySaverRecyclerViewItem> mList;
    private ItemClickListener<BatterySaverRecyclerViewItem> mListenerBatteryClickListener;

    /**
     * Unlike BatteryDrainingAppsAdapter, the listener here is fixed at construction; the list is
     * kept by reference.
     */
    public BatterySaverAdapter(List<BatterySaverRecyclerViewItem> list, ItemClickListener<BatterySaverRecyclerViewItem> masterClickListener) {
        this.mList = list;
        this.mListenerBatteryClickListener = masterClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item's class, not from getType(). The checks run in order, and
        // any item matching none of the three classes, a null entry included, becomes a footer
        // row.
        BatterySaverRecyclerViewItem item = mList.get(position);
        if (item instanceof BatterySaverSwitchItem) {
            return SWITCH_ITEM;
        } else if (item instanceof BatterySaverTextViewItem) {
            return TEXT_ITEM;
        } else if (item instanceof BatterySaverSeekbarItem) {
            return SEEKBAR_ITEM;
        }
        return FOOTER;
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        AbstractViewHolder holder;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case SWITCH_ITEM:
                view = inflater.inflate(R.layout.battery_saver_switch_item, parent, false);
                holder = new SwitchItemViewHolder(view);
                break;
            case TEXT_ITEM:
                view = inflater.inflate(R.layout.battery_saver_text_item, parent, false);
                holder = new TextItemViewHolder(view);
                break;
            case SEEKBAR_ITEM:
                view = inflater.inflate(R.layout.battery_saver_seekbar_item, parent, false);
                holder = new SeekbarItemViewHolder(view);
                break;
            case FOOTER:
                view = inflater.inflate(R.layout.battery_saver_recycler_view_footer, parent, false);
                holder = new FooterViewHolder(view);
                break;
            // getItemViewType returns only the four codes above, so this branch is reached only
            // for some other viewType value; it logs and returns null.
            default:
                Logger.d("Battery Saver ", "onBindViewHolder: Default Case");
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        // Reads the item at the position argument. The same value is passed on to the holder.
        holder.bindData(mList.get(position), position, mListenerBatteryClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so neither getItemViewType nor onBindViewHolder reads it.
        return mList != null ? mList.size() : 0;
    }
}
