/*
 * Lists Threat items as rows with an icon, a path or app label, a size or name, and a selection
 * check box. onBindViewHolder picks a file-style or an installed-app style from each threat's file
 * type and type. Clicks on the row or the check box go through the holder to an
 * OnItemClickListener. A check-box click also writes the box's state into the threat's selected
 * flag in the shared list and redraws the row.
 */
package br.com.oblavo.ui.antivirus.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fs.core.utils.AndroidUtils;
import br.com.fs.guard.model.Threat;
import br.com.oblavo.R;
import br.com.oblavo.ui.listeners.OnItemClickListener;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.utils.FileUtils;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public final class ThreatsAdapter extends RecyclerView.Adapter<ThreatsAdapter.ThreatsViewHolder> {

  private final List<Threat> mThreats;
  private final LayoutInflater mInflater;
  private final Context mContext;
  private final PackageManager mPackageManager;
  private OnItemClickListener<Threat> mListener;

  /**
   * The list is not copied, so selection changes written by clicks are visible to whoever passed
   * it in, and getThreatInfoList returns the same object.
   */
  public ThreatsAdapter(Context context, List<Threat> threats) {
    mContext = context;
    mThreats = threats;
    mPackageManager = mContext.getPackageManager();
    mInflater = LayoutInflater.from(context);
  }

  @Override
  public ThreatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ThreatsViewHolder(mInflater.inflate(R.layout.item_threat, parent, false));
  }

  @Override
  public void onBindViewHolder(ThreatsViewHolder holder, int position) {
    Threat threat = mThreats.get(position);

    // A threat of the threat file type, or any threat of type FILE, uses the file style.
    if (threat.getFileType() == Threat.FILE_TYPE_THREAT || threat.getType() == Threat.FILE) {
      if (!TextUtils.isEmpty(threat.getPath())) {
        holder.mIvSuspicion.setVisibility(View.GONE);
        holder.mIvThreat.setVisibility(View.VISIBLE);
        // The icon comes from the path's extension. An empty path hides both icons and clears the
        // path text.
        holder.mIvThreat.setImageResource(FileUtils.getExtensionType(threat.getPath()));
        holder.mTxtPath.setText(threat.getPath());
      } else {
        holder.mIvThreat.setVisibility(View.GONE);
        holder.mIvSuspicion.setVisibility(View.GONE);
        holder.mTxtPath.setText("");
      }

      // Shows the formatted size when readable, otherwise the name. If both are empty, the text is
      // cleared.
      String value = FileUtils.getReadableFileSize(threat.getSize());

      if (!TextUtils.isEmpty(value)) {
        String size = String.format(Utils.getLocale(mContext.getResources()), mContext.getString(R.string.threat_size), value);
        holder.mTxtSize.setText(size.trim());
      } else if (!TextUtils.isEmpty(threat.getName())) {
        holder.mTxtSize.setText(threat.getName().trim());
      } else {
        holder.mTxtSize.setText("");
      }

      holder.mCheckbox.setChecked(threat.isSelected());

      // If the threat names an installed package, its app icon replaces the file icon set above.
      if (!TextUtils.isEmpty(threat.getPkg())) {
        ApplicationInfo applicationInfo = AndroidUtils.getApplicationInfo(mContext, threat.getPkg());

        if (applicationInfo != null) {
          holder.mIvThreat.setVisibility(View.GONE);
          holder.mIvSuspicion.setVisibility(View.VISIBLE);
          holder.mIvSuspicion.setImageDrawable(mPackageManager.getApplicationIcon(applicationInfo));
        }
      }
    } else if (threat.getFileType() == Threat.FILE_TYPE_SUSPICIOUS && threat.getType() != Threat.FILE) {

      ApplicationInfo applicationInfo = AndroidUtils.getApplicationInfo(mContext, threat.getPkg());

      // An uninstalled package shows its package name without an icon.
      if (applicationInfo != null) {
        holder.mIvThreat.setVisibility(View.GONE);
        holder.mIvSuspicion.setVisibility(View.VISIBLE);
        holder.mIvSuspicion.setImageDrawable(mPackageManager.getApplicationIcon(applicationInfo));

        // For an installed app, the label and install time take the place of the path and size.
        holder.mTxtPath.setText(mPackageManager.getApplicationLabel(applicationInfo));
        holder.mTxtSize.setText(AndroidUtils.getApplicationInstalledTime(mContext, threat.getPkg()));
        holder.mCheckbox.setChecked(threat.isSelected());
      } else {
        holder.mIvThreat.setVisibility(View.GONE);
        holder.mIvSuspicion.setVisibility(View.GONE);
        // An uninstalled package shows its package name as the path, with the size text cleared.
        holder.mTxtPath.setText(threat.getPkg());
        holder.mTxtSize.setText("");
        holder.mCheckbox.setChecked(threat.isSelected());
      }
    }
  }

  public List<Threat> getThreatInfoList() {
    return mThreats;
  }

  @Override
  public int getItemCount() {
    // A null list gives zero rows.
    return mThreats != null ? mThreats.size() : 0;
  }

  public void setListener(OnItemClickListener<Threat> listener) {
    mListener = listener;
  }

  class ThreatsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.cb_threat)
    CheckBox mCheckbox;

    @BindView(R.id.iv_threat)
    ImageView mIvThreat;

    @BindView(R.id.iv_suspicion)
    ImageView mIvSuspicion;

    @BindView(R.id.txt_path)
    GothamTextView mTxtPath;

    @BindView(R.id.txt_size)
    GothamTextView mTxtSize;

    @BindView(R.id.lyt_info)
    LinearLayout mRoot;

    ThreatsViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // The row and the check box share one handler, which tells them apart by view type.
      mRoot.setOnClickListener(this);
      mCheckbox.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      if (mListener != null) {
        // NO_POSITION means the holder is no longer tied to an item, for example after removal, so
        // the click is dropped.
        final int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
          return;
        }

        if (view instanceof CheckBox) {
          // The listener is called before isSelected is updated, so it still sees the old flag;
          // the box itself has already toggled by then.
          mListener.onItemClicked(position, mThreats.get(position), mCheckbox);

          Threat item = mThreats.get(position);
          // Copies the box's state into the threat, and notifyItemChanged rebinds the row so the
          // box matches isSelected.
          item.setSelected(mCheckbox.isChecked());
          mThreats.set(position, item);
          notifyItemChanged(position);
        } else if (view instanceof LinearLayout) {
          // A row click only reports the item; it does not change its selection.
          mListener.onItemClicked(position, mThreats.get(position), mRoot);
        }
      }
    }
  }
}
