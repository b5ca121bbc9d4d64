/*
 * Shows a license summary as a list of rows whose kind comes from each LicenseManagerItem's title
 * key. getItemViewType maps that key to a view type, and onCreateViewHolder turns the type into
 * one of three holders, each with its own layout. onBindViewHolder then fills the holder from the
 * item's field title and field value, plus the image for item rows. Only item rows react to taps,
 * reporting the position and title key to the listener set through setListener.
 */
package br.com.oblavo.ui.licensemanager.adapter;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.oblavo.R;
import br.com.oblavo.ui.listeners.OnItemClickListener;
import br.com.oblavo.ui.models.LicenseManagerItem;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.utils.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class LicenseManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids are arbitrary but must stay distinct from each other and from 0, the base
     * adapter's default type, so that onCreateViewHolder's switch can tell them apart.
     */
    private static final int LICENSE_ITEM = 305;
    private static final int LICENSE_MANAGER_PLAN = 301;
    private static final int LICENSE_MANAGER_HEADER = 303;
    private static final int LICENSE_MANAGER_SECURITY = 304;
    private static final int LICENSE_MANAGER_PARENTAL = 306;
    private static final int LICENSE_MANAGER_WIFI_VPN = 310;
    private List<LicenseManagerItem> mLicenseManagerList;
    /**
     * Called from item rows only, and their onClick calls it without a null check, so it has to be
     * set before such a row can be tapped.
     */
    private OnItemClickListener<Object> mListener;

    public LicenseManagerAdapter(List<LicenseManagerItem> licenseManagerList) {
        this.mLicenseManagerList = licenseManagerList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Security, cloud, wifi/VPN and parental rows share one layout and holder, so they differ
        // only in the data bound to them.
        switch (viewType) {
            case LICENSE_MANAGER_PLAN:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_license_plan, parent, false);
                return new LicenseManagerPlan(view);
            case LICENSE_MANAGER_HEADER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_license_heading, parent, false);
                return new LicenseManagerHeader(view);
            case LICENSE_MANAGER_WIFI_VPN:
            case LICENSE_ITEM:
            case LICENSE_MANAGER_SECURITY:
            case LICENSE_MANAGER_PARENTAL:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_license_item, parent, false);
                return new LicenseManagerItems(view);
            default:
                // A type outside the six ids gets no holder here.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding needs a non-null holder, and the holder's class, not the view type, picks which
        // fields are filled.
        if (mLicenseManagerList.size() >= position && holder != null) {
            if (holder instanceof LicenseManagerPlan) {
                LicenseManagerPlan licenseManagerPlan = (LicenseManagerPlan) holder;
                licenseManagerPlan.planTxtTitle.setText(mLicenseManagerList.get(position).getFieldTitle());
                licenseManagerPlan.planTxtValue.setText(mLicenseManagerList.get(position).getFieldValue());
            } else if (holder instanceof LicenseManagerHeader) {
                LicenseManagerHeader licenseManagerHeader = (LicenseManagerHeader) holder;
                licenseManagerHeader.txtHeaderTitle.setText(mLicenseManagerList.get(position).getFieldTitle());
                licenseManagerHeader.txtHeaderValue.setText(mLicenseManagerList.get(position).getFieldValue());
            } else if (holder instanceof LicenseManagerItems) {
                LicenseManagerItems licenseManagerItems = (LicenseManagerItems) holder;
                licenseManagerItems.licenseItemTxtTitle.setText(mLicenseManagerList.get(position).getFieldTitle());
                licenseManagerItems.licenseItemTxtValue.setText(mLicenseManagerList.get(position).getFieldValue());
                // Only item rows show an image; getImage is expected to be a drawable resource id.
                licenseManagerItems.ivItem.setImageResource(mLicenseManagerList.get(position).getImage());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data is available.
        return mLicenseManagerList == null ? 0 : mLicenseManagerList.size();
    }

    public void setListener(OnItemClickListener<Object> listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Keys match ignoring case, for example "LICENSE_MANAGER_CLOUD" gives 305 (LICENSE_ITEM),
        // which onCreateViewHolder inflates as an item row. The size check keeps get from running
        // past the end of the list.
        if (mLicenseManagerList != null && !mLicenseManagerList.isEmpty() && mLicenseManagerList.size() > position) {
            String licenseManagerItem = mLicenseManagerList.get(position).getTitle();
            if (!TextUtils.isEmpty(licenseManagerItem)) {
                if (licenseManagerItem.equalsIgnoreCase("license_manager_plan")) {
                    return LICENSE_MANAGER_PLAN;
                } else if (licenseManagerItem.equalsIgnoreCase("license_manager_header")) {
                    return LICENSE_MANAGER_HEADER;
                } else if (licenseManagerItem.equalsIgnoreCase("license_manager_security")) {
                    return LICENSE_MANAGER_SECURITY;
                } else if (licenseManagerItem.equalsIgnoreCase("license_manager_cloud")) {
                    return LICENSE_ITEM;
                } else if (licenseManagerItem.equalsIgnoreCase("license_manager_wifi_vpn")) {
                    return LICENSE_MANAGER_WIFI_VPN;
                } else if (licenseManagerItem.equalsIgnoreCase("license_manager_parental")) {
                    return LICENSE_MANAGER_PARENTAL;
                }
            }
        }
        // An empty, unknown or out-of-range key falls back to the base adapter's type 0, which
        // matches none of the cases in onCreateViewHolder.
        return super.getItemViewType(position);
    }

    final class LicenseManagerHeader extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_heading_title)
        GothamTextView txtHeaderTitle;

        @BindView(R.id.txt_heading_value)
        GothamTextView txtHeaderValue;

        LicenseManagerHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    final class LicenseManagerPlan extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_plan_title)
        GothamTextView planTxtTitle;

        @BindView(R.id.txt_plan_value)
        GothamTextView planTxtValue;

        LicenseManagerPlan(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The only holder that listens for taps; its constructor registers the whole row as the click
     * target.
     */
    final class LicenseManagerItems extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.txt_license_title)
        GothamTextView licenseItemTxtTitle;

        @BindView(R.id.txt_license_value)
        GothamTextView licenseItemTxtValue;

        @BindView(R.id.iv_license_item)
        ImageView ivItem;

        @BindView(R.id.iv_indicator)
        ImageView ivIndicator;

        LicenseManagerItems(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // SRC_ATOP recolors the indicator's visible pixels with the primary color while
            // keeping its shape.
            ivIndicator.setColorFilter(UiUtils.getColor(itemView.getContext(), R.color.color_primary), PorterDuff.Mode.SRC_ATOP);
        }

        @Override
        public void onClick(View v) {
            // The holder may have been removed or be waiting for layout, in which case there is no
            // item to report.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Reports the current adapter position, the item's title key (such as
            // "license_manager_security") and the row view.
            mListener.onItemClicked(getAdapterPosition(), mLicenseManagerList.get(getAdapterPosition()).getTitle(), itemView);
        }
    }
}
