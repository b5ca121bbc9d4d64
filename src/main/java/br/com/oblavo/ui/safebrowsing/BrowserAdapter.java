/*
 * Lists browsers as rows with an icon, a name, a shared status text and a safe-browsing switch.
 * Each row also has an install button, shown only when the browser's package is not installed.
 * Binding reads each Browser from the given list, and the holder's switch handler writes the
 * switch state straight back into that Browser, so the list records the user's choices. The
 * install button reports the row's package name through an optional click listener supplied by
 * setOnItemClickedListener.
 */
package br.com.oblavo.ui.safebrowsing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;

import br.com.fs.core.utils.AndroidUtils;
import br.com.fs.core.utils.Logger;
import br.com.oblavo.R;
import br.com.oblavo.ui.listeners.OnItemClickListener;
import br.com.oblavo.ui.models.Browser;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.util.List;

class BrowserAdapter extends RecyclerView.Adapter<BrowserAdapter.BrowserViewHolder> {

    private List<Browser> mBrowsers;
    private OnItemClickListener<String> mOnItemClickListener;
    private LayoutInflater mInflater;
    /**
     * One text shown as the description of every row, set once in the constructor.
     */
    private String mStatus;

    BrowserAdapter(Context context, String status, List<Browser> browsers) {
        mStatus = status;
        mBrowsers = browsers;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public BrowserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_safe_browsing, parent, false);
        return new BrowserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BrowserViewHolder holder, int position) {
        Browser browser = mBrowsers.get(position);

        holder.mIv.setImageDrawable(browser.getDrawable());
        holder.mTitle.setText(browser.getName());
        holder.mDescription.setText(mStatus);
        // The change listener fires here too, but only writes this row's own state back to it.
        holder.mSwStatus.setChecked(browser.isSafeBrowsingEnabled());

        // Checked on every bind, so a browser installed while the list is open loses its button
        // the next time its row is bound.
        if(!AndroidUtils.isAppInstalled(holder.mBtnInstall.getContext(), browser.getPackageName())){
            holder.mBtnInstall.setVisibility(View.VISIBLE);
        } else {
            holder.mBtnInstall.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mBrowsers != null ? mBrowsers.size() : 0;
    }

    /**
     * Until a listener is set, or if it is set to null, install clicks are ignored.
     */
    void setOnItemClickedListener(OnItemClickListener<String> clickListener){
        mOnItemClickListener = clickListener;
    }

    class BrowserViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView mIv;

        @BindView(R.id.txt_title)
        GothamTextView mTitle;

        @BindView(R.id.txt_description)
        GothamTextView mDescription;

        @BindView(R.id.btn_not_installed)
        GothamButton mBtnInstall;

        @BindView(R.id.sw_status)
        Switch mSwStatus;

        BrowserViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.btn_not_installed)
        void btnInstall(){
            if(mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                // Only the position and package name are passed on; the third argument is always
                // null.
                mOnItemClickListener.onItemClicked(getAdapterPosition(),
                        mBrowsers.get(getAdapterPosition()).getPackageName(), null);
            }
        }

        @OnCheckedChanged(R.id.sw_status)
        void onCheckedChangeListener(){
            // A row with no current position is skipped, so the change is not written into the
            // wrong Browser.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Browser browser = mBrowsers.get(getAdapterPosition());
            // Reads the switch rather than a parameter; the handler runs after the state has
            // changed, so the value is the new one.
            browser.setSafeBrowsingEnabled(mSwStatus.isChecked());
            // The tag joins a fixed prefix with the browser name, and the message is true or
            // false.
            Logger.debug("BA" + browser.getName(), Boolean.toString(mSwStatus.isChecked()));
        }
    }
}
