/*
 * Binds one file row: the name is the path's last segment, the checkbox shows the formatted size
 * and selection state, and the icon is chosen from the mime type, music flag or file name. Tapping
 * the checkbox or its surrounding layout flips the item's selected flag, refreshes the checkbox
 * and tells the listener. Because holders are recycled, every bind rewrites text, checked state,
 * icon and click handlers from the current item.
 */
package com.miterio.optimizer.client.features.getmorespace;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.AbstractViewHolder;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.utils.BitmapUtils;
import com.miterio.optimizer.client.utils.Utils;
import com.miterio.optimizer.utils.CleanUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class GetMoreSpaceItemFileViewHolder extends AbstractViewHolder<GetMoreSpaceItemFile> {
    /**
     * Only these two exact spellings are matched, so a name ending in .Apk falls through to the
     * later icon checks.
     */
    private static final String APK_EXTENSION = ".apk";
    private static final String APK_EXTENSION_CAPS = ".APK";
    private TextView mTxtFileName;
    private CheckBox mCheckboxFileSize;
    private ImageView mIconImage;
    private LinearLayout mCheckBoxLayout;
    private View mViewChevron;

    public GetMoreSpaceItemFileViewHolder(View itemView) {
        super(itemView);

        mTxtFileName = (TextView) itemView.findViewById(R.id.text_view_item_name);
        mCheckboxFileSize = (CheckBox) itemView.findViewById(R.id.checkbox_item_size);
        mIconImage = (ImageView) itemView.findViewById(R.id.image_view_item_icon);
        mCheckBoxLayout = (LinearLayout) itemView.findViewById(R.id.ll_check_box_view);
        mViewChevron = itemView.findViewById(R.id.iv_chevron);
    }

    @Override
    public void bindData(final GetMoreSpaceItemFile dataModel, final int position, final ItemClickListener<GetMoreSpaceItemFile> itemClickListener) {


        // The stored path is made absolute, then cut to the part after the last slash.
        String fileName = new File(dataModel.getFileInfo().getData()).getAbsolutePath();
        fileName = getFileName(fileName);


        mTxtFileName.setText(fileName);
        mTxtFileName.setText(fileName);

        // File rows never show the chevron.
        mViewChevron.setVisibility(View.GONE);

        String size = CleanUtil.formatShortFileSize(context, dataModel.getFileInfo().getSize());


        mCheckboxFileSize.setText(size);
        // Checked state is reapplied from the item on every bind. The content description joins
        // name and state, for example "clip.mp4true".
        mCheckboxFileSize.setChecked(dataModel.isSelected());
        mCheckboxFileSize.setContentDescription(fileName + dataModel.isSelected());

        // Cleared first so a recycled row does not keep showing the previous file's icon while a
        // thumbnail loads.
        mIconImage.setImageDrawable(null);


        mIconImage.setContentDescription(fileName + position);


        // Icon choice runs in this order: mime containing image (decoded at 32 dp), mime
        // containing video (thumbnail), music flag, .apk name, mime starting with text, otherwise
        // the generic icon. For example, "image/png" stops at the first branch. The view is passed
        // as a weak reference so the loader does not keep the row alive.
        if (!TextUtils.isEmpty(dataModel.getFileInfo().getMime()) && dataModel.getFileInfo().getMime().contains("image")) {
            BitmapUtils.loadBitMap(new WeakReference<>(mIconImage), R.drawable.icn_image, dataModel.getFileInfo().getData(), Utils.convertDptoPixel(context, 32));

        } else if (!TextUtils.isEmpty(dataModel.getFileInfo().getMime()) && dataModel.getFileInfo().getMime().contains("video")) {
            BitmapUtils.loadVideoThumbnail(new WeakReference<>(mIconImage), R.drawable.icn_video, dataModel.getFileInfo().getData());

        } else if (dataModel.getFileInfo().isMusic()) {
            mIconImage.setImageDrawable(ContextCompat.getDrawable(mIconImage.getContext(), R.drawable.icn_music));

        } else if (!TextUtils.isEmpty(dataModel.getFileInfo().getName()) && (dataModel.getFileInfo().getName().endsWith(APK_EXTENSION) || dataModel.getFileInfo().getName().endsWith(APK_EXTENSION_CAPS))) {
            mIconImage.setImageDrawable(ContextCompat.getDrawable(mIconImage.getContext(), R.drawable.icn_apk));

        } else if (!TextUtils.isEmpty(dataModel.getFileInfo().getMime()) && dataModel.getFileInfo().getMime().startsWith("text")) {
            mIconImage.setImageDrawable(ContextCompat.getDrawable(mIconImage.getContext(), R.drawable.icn_txt));

        } else {
            mIconImage.setImageDrawable(ContextCompat.getDrawable(mIconImage.getContext(), R.drawable.icn_more));
        }

        // The checkbox and the surrounding layout both call handleClick, so a tap on either
        // toggles once. The handlers capture this bind's position and item.
        mCheckboxFileSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(mCheckboxFileSize, position, dataModel, itemClickListener);
            }
        });
        mCheckBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(mCheckboxFileSize, position, dataModel, itemClickListener);
            }
        });

        mCheckboxFileSize.setTag(dataModel);
        mCheckBoxLayout.setTag(dataModel);

    }

    /**
     * Returns the text after the last slash. "/sdcard/Movies/clip.mp4" gives "clip.mp4", a name
     * with no slash is returned unchanged, and a path ending in a slash gives an empty string.
     */
    private String getFileName(String fileName) {
        final int slashOccurence = fileName.lastIndexOf('/');

        if ((-1 != slashOccurence) && (slashOccurence < fileName.length())) {
            fileName = fileName.substring(slashOccurence + 1);
        }

        return fileName;
    }

    private void handleClick(View mCheckboxFileSize, int position, GetMoreSpaceItemFile dataModel, ItemClickListener<GetMoreSpaceItemFile> itemClickListener) {
        // The selection flag lives on the item, so it survives recycling and bindData reapplies
        // it.
        dataModel.setSelected(!dataModel.isSelected());
        // The parameter shadows the field: the field is updated here, and the parameter is passed
        // to the listener, both being the same checkbox at the call sites.
        this.mCheckboxFileSize.setChecked(dataModel.isSelected());
        // After a click, the description is the full absolute path plus the new state, not just
        // the name.
        this.mCheckboxFileSize.setContentDescription(new File(dataModel.getFileInfo().getData()).getAbsolutePath() + dataModel.isSelected());

        // A null listener skips notification; otherwise the listener gets the view, position, item
        // and the "CheckBoxClick" tag.
        if (null != itemClickListener) {
            itemClickListener.onItemClicked(mCheckboxFileSize, position, dataModel, "CheckBoxClick");
        }
    }
}
