/*
 * Inflates a card showing one Threat (icon, title, path, readable size and, for apps, the threat
 * type) with a remove button and a cancel button. Callers build the view, call setUpDetails with
 * the threat and register a VirusDetectedActionClickListener. A click on either button passes that
 * button's view id and the current threat to the listener, which tells the two actions apart by
 * id.
 */
package br.com.oblavo.ui.support.views;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.fs.core.utils.AndroidUtils;
import br.com.fs.guard.model.Threat;
import br.com.oblavo.R;
import br.com.oblavo.ui.antivirus.adapters.ThreatInfoAdapter;
import br.com.oblavo.utils.FileUtils;

public final class VirusSuspicionDetectorView extends RelativeLayout implements ThreatInfoAdapter.OnItemClickListener, View.OnClickListener {

    private VirusDetectedActionClickListener mClickListener;
    private ImageView mIv;
    private TextView mTxtTitle;
    private TextView mTxtPath;
    private TextView mTxtActivity;
    private TextView mTxtSize;
    private Threat mThreat;
    private Button mBtnRemove;

    public VirusSuspicionDetectorView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // findViewById calls below find the ids of that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_virus_suspicion_detector, this);

        mBtnRemove = findViewById(R.id.btn_remove_threat);
        Button btnCancel = findViewById(R.id.btn_cancel);

        mBtnRemove.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        mIv = findViewById(R.id.iv_suspicion);

        mTxtTitle = findViewById(R.id.txt_threat_title);
        mTxtPath = findViewById(R.id.txt_threat_path);
        mTxtActivity = findViewById(R.id.txt_threat_activity);
        mTxtSize = findViewById(R.id.txt_threat_size);
    }

    /**
     * A null threat is stored but every text and image keeps its earlier value, and later clicks
     * report null. The remove label reads uninstall for app threats and remove otherwise.
     */
    public void setUpDetails(final Threat threat) {
        mThreat = threat;
        if (threat != null) {
            if (mThreat.getType() == Threat.APP) {
                mBtnRemove.setText(getContext().getString(R.string.threat_uninstall));
            } else {
                mBtnRemove.setText(getContext().getString(R.string.threat_remove_only));
            }
            // Threat and suspicious file types are shown the same way. Any other file type keeps
            // the earlier icon and title but still gets path and size below.
            if (threat.getFileType() == Threat.FILE_TYPE_THREAT) {
                if (threat.getType() == Threat.APP) {
                    setAppDetails(threat);
                } else {
                    mIv.setImageResource(R.drawable.ic_file);
                    mTxtTitle.setText(threat.getName());
                }
            } else if (threat.getFileType() == Threat.FILE_TYPE_SUSPICIOUS) {
                if (threat.getType() == Threat.APP) {
                    setAppDetails(threat);
                } else {
                    mIv.setImageResource(R.drawable.ic_file);
                    mTxtTitle.setText(threat.getName());
                }
            }
            mTxtPath.setText(threat.getPath());
            // The raw size is turned into readable text by FileUtils before display.
            mTxtSize.setText(FileUtils.getReadableFileSize(threat.getSize()));
        }
    }

    private void setAppDetails(final Threat threat) {
        // The package name comes from the threat. If it cannot be resolved, icon, title and the
        // threat-type text all stay unchanged.
        ApplicationInfo ai = AndroidUtils.getApplicationInfo(getContext(), threat.getPkg());
        if (ai != null) {
            final PackageManager pm = getContext().getPackageManager();
            mIv.setImageDrawable(pm.getApplicationIcon(ai));
            mTxtTitle.setText(pm.getApplicationLabel(ai));
            // The threat-type text is filled only here, so file threats never set it.
            mTxtActivity.setText(threat.getThreatType());
        }
    }

    @Override
    public void onItemClicked() {

    }

    public void setClickListener(final VirusDetectedActionClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, clicks are ignored. Both buttons land here and are told apart only
        // by view id.
        if (mClickListener != null) {
            mClickListener.onClicked(view.getId(), mThreat);
        }
    }

    public interface VirusDetectedActionClickListener {
        void onClicked(int id, Threat threat);
    }
}
