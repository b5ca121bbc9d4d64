/*
 * Lists installed packages in a RecyclerView, one row per InstalledPackageInfo showing its label,
 * icon and permission count. Row taps are reported to an optional listener. The list is held by
 * reference, so later changes to it appear only once the caller notifies the adapter.
 */
package br.com.oblavo.ui.apprivacy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.oblavo.R;
import br.com.oblavo.ui.listeners.OnItemClickListener;
import br.com.oblavo.ui.models.InstalledPackageInfo;
import br.com.oblavo.utils.CollectionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class AppPrivacyAdapter extends RecyclerView.Adapter<AppPrivacyAdapter.AppPrivacyViewHolder> {

  private LayoutInflater mInflater;
  private OnItemClickListener<InstalledPackageInfo> mListener;
  /**
   * May be null; getItemCount then reports zero rows, so onBindViewHolder is never reached.
   */
  private List<InstalledPackageInfo> installedPackageInfos;

  public AppPrivacyAdapter(Context context, List<InstalledPackageInfo> installedPackageInfos) {
    this.mInflater = LayoutInflater.from(context);
    this.installedPackageInfos = installedPackageInfos;
  }

  public void setListener(OnItemClickListener<InstalledPackageInfo> listener) {
    this.mListener = listener;
  }

  @Override public AppPrivacyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View root = mInflater.inflate(R.layout.item_app_privacy_adapter, parent, false);
    return new AppPrivacyViewHolder(root);
  }

  @Override public void onBindViewHolder(AppPrivacyViewHolder holder, int pos) {
    InstalledPackageInfo info = installedPackageInfos.get(pos);
    holder.mTxtName.setText(info.getLabel());
    holder.mIcon.setImageDrawable(info.getIcon());
    // Both branches set visibility because a recycled holder may carry the previous row's state.
    // For example, three permissions show "3", while an empty list hides the badge; INVISIBLE
    // keeps its space, so row layout does not shift.
    if (!CollectionUtils.isEmpty(info.getPermissionInfoList())) {
      holder.mTxtCount.setVisibility(View.VISIBLE);
      holder.mTxtCount.setText(String.valueOf(info.getPermissionInfoList().size()));
    } else {
      holder.mTxtCount.setVisibility(View.INVISIBLE);
    }
  }

  @Override public int getItemCount() {
    return installedPackageInfos != null ? installedPackageInfos.size() : 0;
  }

  class AppPrivacyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.text_app_perm_count) TextView mTxtCount;
    @BindView(R.id.iv_icon) ImageView mIcon;
    @BindView(R.id.text_app_name) TextView mTxtName;
    @BindView(R.id.text_app_perm) TextView mTxtPermissions;
    @BindView(R.id.lyt_app_privacy_item) View mRoot;

    AppPrivacyViewHolder(View root) {
      super(root);
      ButterKnife.bind(this, root);
      // Only the root row gets this listener, so the id check in onClick matches each tap on it.
      mRoot.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
      // NO_POSITION appears when the item was removed or the data changed before the next layout;
      // the tap is dropped rather than reading a stale index.
      if (mListener != null && v.getId() == R.id.lyt_app_privacy_item
          && getAdapterPosition() != RecyclerView.NO_POSITION) {
        mListener.onItemClicked(getAdapterPosition(), installedPackageInfos.get(getAdapterPosition()),
            v);
      }
    }
  }
}
