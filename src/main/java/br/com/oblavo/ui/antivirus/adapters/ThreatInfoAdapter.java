/*
 * Shows ThreatInformation entries in a RecyclerView, one threat_info row per entry holding a
 * title, a text and a divider. onCreateViewHolder inflates a row and the holder binds its views
 * through ButterKnife. onBindViewHolder then fills the row based on the screen type given to the
 * constructor.
 */
package br.com.oblavo.ui.antivirus.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.oblavo.R;
import br.com.oblavo.ui.models.ThreatInformation;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.fs.guard.model.Threat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public final class ThreatInfoAdapter extends RecyclerView.Adapter<ThreatInfoAdapter.ThreatInfoViewHolder> {

    private List<ThreatInformation> mThreatInformationList;
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;
    private Context mContext;
    private int mScreenType;

    /**
     * Keeps the caller's list itself, so later changes appear only after a notify call. The screen
     * type chooses which branch of onBindViewHolder runs.
     */
    public ThreatInfoAdapter(Context context, List<ThreatInformation> threatInformationList, int screenType) {
        mContext = context;
        mThreatInformationList = threatInformationList;
        mScreenType = screenType;
        mInflater = LayoutInflater.from(context);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ThreatInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.threat_info, parent, false);
        return new ThreatInfoViewHolder(view);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBindViewHolder(ThreatInfoViewHolder holder, int position) {
        ThreatInformation information = mThreatInformationList.get(position);

        // The threat and suspicious branches set the same text; a screen type matching neither
        // leaves the holder as it was.
        if (mScreenType == Threat.FILE_TYPE_THREAT) {
            holder.mTxtTitle.setText(information.getThreatTitle());
            holder.mTxtInfo.setText(information.getThreatInfo());

            // Hides the divider only under the last row. With three entries, positions 0 and 1
            // show it and position 2 hides it.
            if (position == mThreatInformationList.size() - 1) {
                holder.mDivider.setVisibility(View.GONE);
            } else {
                holder.mDivider.setVisibility(View.VISIBLE);
            }

        } else if (mScreenType == Threat.FILE_TYPE_SUSPICIOUS) {
            holder.mTxtTitle.setText(information.getThreatTitle());
            holder.mTxtInfo.setText(information.getThreatInfo());

            if (position == mThreatInformationList.size() - 1) {
                holder.mDivider.setVisibility(View.GONE);
            } else {
                holder.mDivider.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mThreatInformationList != null ? mThreatInformationList.size() : 0;
    }

    /**
     * Its fields are package-private so the view-binding class can assign them.
     */
    class ThreatInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.txt_threat_information)
        GothamTextView mTxtInfo;
        @BindView(R.id.txt_threat_info_title)
        GothamTextView mTxtTitle;
        @BindView(R.id.threat_info_divider)
        View mDivider;

        ThreatInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View view) {
        }
    }

    public interface OnItemClickListener {
        void onItemClicked();
    }
}
