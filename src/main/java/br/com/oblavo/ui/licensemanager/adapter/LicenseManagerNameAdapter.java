/*
 * Lists licenses by device name as a single-choice radio list. Binding picks the radio drawable
 * from the license's checked and admin flags. Clicking a row tells the listener first, then
 * rewrites the checked flags in the shared list and redraws every row. The checked state therefore
 * lives in the License objects rather than in the views, and every rebind reads it back from them.
 */
package br.com.oblavo.ui.licensemanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import br.com.fs.core.views.FontUtils;
import br.com.oblavo.R;
import br.com.oblavo.rest.response.fs.License;
import br.com.oblavo.ui.listeners.OnItemClickListener;
import br.com.oblavo.ui.support.views.FsRadioButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public final class LicenseManagerNameAdapter extends RecyclerView.Adapter<LicenseManagerNameAdapter.LicenseManagerNameHolder> {

    /**
     * Holds the same License objects the caller passed in; clicks change their checked flags in
     * place.
     */
    private List<License> mLicenseManagerList;
    private OnItemClickListener<License> mOnItemClickListener;

    public LicenseManagerNameAdapter(List<License> licenseManagerList, OnItemClickListener<License> onItemClickListener) {
        mLicenseManagerList = licenseManagerList;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public LicenseManagerNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.license_name_layout, parent, false);
        return new LicenseManagerNameHolder(view);
    }

    @Override
    public void onBindViewHolder(LicenseManagerNameHolder holder, int position) {
        License license = mLicenseManagerList.get(position);
        RadioButton mRbLicense = holder.mRbLicense;
        mRbLicense.setText(license.getDeviceName());
        // The radio itself ignores taps, so clicks reach the row's listener and the list state
        // decides what is checked.
        mRbLicense.setClickable(false);

        if (license.isChecked()) {
            mRbLicense.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.btn_radio_checked, 0, 0, 0);
            mRbLicense.setCompoundDrawablePadding(FontUtils.convertToPx(mRbLicense.getContext(), 16));
            mRbLicense.setChecked(license.isChecked());
        } else {
            mRbLicense.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.btn_radio_unchecked, 0, 0, 0);
            mRbLicense.setCompoundDrawablePadding(FontUtils.convertToPx(mRbLicense.getContext(), 16));
            mRbLicense.setChecked(license.isChecked());
        }

        // The admin license always shows the default drawable whatever its checked flag, and the
        // row turns off its own clickability. Its "my license" label is shown.
        if (license.isAdmin()) {
            mRbLicense.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.btn_radio_default, 0, 0, 0);
            mRbLicense.setCompoundDrawablePadding(FontUtils.convertToPx(mRbLicense.getContext(), 16));
            holder.mTxtMyLicense.setVisibility(View.VISIBLE);
            holder.mRootView.setClickable(false);
            mRbLicense.setClickable(true);
        } else {
            holder.mTxtMyLicense.setVisibility(View.GONE);
            // Non-admin rows reset the label and clickability, since a recycled holder may last
            // have shown the admin row.
            holder.mRootView.setClickable(true);
        }
    }

    @Override
    public int getItemCount() {
        return mLicenseManagerList == null ? 0 : mLicenseManagerList.size();
    }

    final class LicenseManagerNameHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View mRootView;

        @BindView(R.id.txt_license_name)
        GothamTextView mTxtMyLicense;

        @BindView(R.id.rb_license)
        FsRadioButton mRbLicense;

        LicenseManagerNameHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mRootView = itemView;
            mRootView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Without a listener or a current position the click changes nothing, not even the
            // checked flags.
            if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                License license = mLicenseManagerList.get(getAdapterPosition());

                // The listener runs before the flags change, so it sees the checked state as it
                // was before this click.
                mOnItemClickListener.onItemClicked(getAdapterPosition(), license, v);

                // Toggle the clicked license and uncheck all the others
                for (License l : mLicenseManagerList) {
                    // For example, with A checked, clicking B sets A false and B true. Clicking A
                    // while it is already checked sets every flag false, leaving nothing checked.
                    if (l.equals(license) && !l.isChecked()) {
                        l.setChecked(true);
                    } else {
                        l.setChecked(false);
                    }
                }
                // A full refresh is needed because the click may change the flags of any row, not
                // just the one tapped.
                notifyDataSetChanged();
            }
        }
    }
}
