/*
 * Binds a group header row: title, a checkbox labelled with the group's total size, and a chevron
 * showing whether the group is expanded. Ticking the checkbox selects or clears every file in the
 * group and reports ITEM_CHECKED to the listener. Tapping the chevron or the title toggles
 * expansion, redraws the chevron and reports ITEM_EXPANSION. Every handler may run with a null
 * listener.
 */
package com.miterio.optimizer.client.features.getmorespace;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.utils.CleanUtil;

public class GetMoreSpaceItemTitleViewHolder extends AbstractViewHolder<GetMoreSpaceItemTitle> {

    private TextView mTxtName;
    private CheckBox mCheckBoxSize;
    private ImageView mImageExpandOrCollapse;

    public GetMoreSpaceItemTitleViewHolder(View itemView) {
        super(itemView);
        mTxtName = (TextView) itemView.findViewById(R.id.text_view_item_name);
        mCheckBoxSize = (CheckBox) itemView.findViewById(R.id.checkbox_item_size);
        mImageExpandOrCollapse = (ImageView) itemView.findViewById(R.id.image_view_item_icon);
    }

    @Override
    public void bindData(final GetMoreSpaceItemTitle dataModel, final int position, final ItemClickListener<GetMoreSpaceItemTitle> itemClickListener) {
        // Set before anything else so a recycled row shows this model's chevron, not the previous
        // row's.
        setExpandCollapseImage(dataModel);

        // The title is a string resource id, so this overload resolves it from resources.
        mTxtName.setText(dataModel.getTitleName());
        mTxtName.setContentDescription(context.getString(dataModel.getTitleName()));

        // Recomputed from the children on each bind, so the box follows changes made to individual
        // files.
        mCheckBoxSize.setChecked(dataModel.isGroupChecked());
        // The description is the title followed by "true" or "false".
        mCheckBoxSize.setContentDescription(context.getString(dataModel.getTitleName()) + String.valueOf(dataModel.isGroupChecked()));
        // Shows the size of all files in the group, not just the selected ones.
        mCheckBoxSize.setText(CleanUtil.formatShortFileSize(context, dataModel.getGroupSize()));
        // Listeners are replaced on every bind because holders are recycled; each closure captures
        // this bind's model and position.
        mCheckBoxSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself when onClick runs, so its new state is
                // what the whole group takes.
                dataModel.setGroupChecked(mCheckBoxSize.isChecked());
                if (null != itemClickListener) {
                    itemClickListener.onItemClicked(mCheckBoxSize, position, dataModel, AppConstants.ITEM_CHECKED);
                }
            }
        });

        mImageExpandOrCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleExpClick(view, dataModel, position, itemClickListener);
            }
        });

        mTxtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title text toggles expansion exactly as the chevron does.
                handleExpClick(view, dataModel, position, itemClickListener);
            }
        });
    }

    /**
     * Flips the model flag first and redraws the chevron right away, then lets the listener show
     * or hide the child rows.
     */
    private void handleExpClick(View view, GetMoreSpaceItemTitle dataModel, int position, ItemClickListener<GetMoreSpaceItemTitle> itemClickListener) {
        dataModel.setExpanded(!dataModel.isExpanded());
        setExpandCollapseImage(dataModel);
        if (null != itemClickListener) {
            itemClickListener.onItemClicked(view, position, dataModel, AppConstants.ITEM_EXPANSION);
        }
    }

    private void setExpandCollapseImage(GetMoreSpaceItemTitle dataModel) {
        // Expanded groups show the up chevron, collapsed ones the down chevron.
        int imageID = dataModel.isExpanded() ? R.drawable.ic_chevron_up : R.drawable.ic_chevron_down;
        mImageExpandOrCollapse.setImageDrawable(ContextCompat.getDrawable(mImageExpandOrCollapse.getContext(), imageID));
        // The description is the title followed by the numeric drawable id.
        mImageExpandOrCollapse.setContentDescription(context.getString(dataModel.getTitleName()) + String.valueOf(imageID));
    }
}
