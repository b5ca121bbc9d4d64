/*
 * Binds a list of HomeFeature entries into a RecyclerView, choosing per item between a hero layout
 * and a shared row layout. getItemViewType returns each feature's type, and that one value drives
 * both onCreateViewHolder's layout choice and onBindViewHolder's branch, so the holder cast in
 * each branch relies on the two staying paired. Both holder kinds send root clicks and switch
 * toggles to the single listener set by setListener, passing the adapter position, the feature
 * title and the view that fired. Network rows share setItemWifi, which lays out the network name
 * and status texts from the feature's wifi status, mobile flag and checked state.
 */
package br.com.oblavo.ui.home.adapters

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout

import br.com.fs.core.constants.Constants
import br.com.fs.core.extensions.gone
import br.com.fs.core.extensions.visible
import br.com.oblavo.R
import br.com.oblavo.ui.listeners.OnItemClickListener
import br.com.oblavo.ui.models.HomeFeature
import br.com.oblavo.ui.support.views.FsSwitch
import br.com.fs.fslogin.ui.support.views.GothamTextView

import br.com.fs.core.views.FontUtils

/**
 * The list is kept as passed and indexed directly by position at bind and click time, so its
 * contents must match what the adapter was last told about.
 */
class HomeFeatureAdapter(
        private val mContext: Context,
        private val mFeatureList: List<HomeFeature>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setListener is called; every holder callback dereferences it with !!, so it must
     * be set before the user can tap a row or toggle a switch.
     */
    private var mListener: OnItemClickListener<Any>? = null

    /**
     * The second parameter is the view type from getItemViewType, not a position; every type other
     * than 7 gets the shared row layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        // view type 7 is the secure VPN hero item
        if (i == 7) {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_home_feature_hero_connection, viewGroup, false)
            holder = HomeFeatureHeroHolder(view)
        } else {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_home_features, viewGroup, false)
            holder = HomeFeatureHolder(view)
        }

        return holder
    }

    /**
     * Here i is the adapter position, and the branch keys on the same type value that chose the
     * layout, so each cast matches the holder built for it.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val feature = mFeatureList[i]
        val isVpnConnected: Boolean

        when (viewHolder.itemViewType) {
            7 -> {
                val holder = viewHolder as HomeFeatureHeroHolder
                holder.mTxtViewFeatureName.text = mFeatureList[i].title

                isVpnConnected = feature.isChecked

                setItemWifi(holder.mTxtWifiName, holder.mTxtWifiStatus, feature, isVpnConnected!!)

                // The listener is detached while isChecked is restored so that binding a recycled
                // view does not report a toggle to mListener; it is reattached for real user
                // changes.
                holder.mSwitchSecureVpn.setOnCheckedChangeListener(null)
                holder.mSwitchSecureVpn.isChecked = isVpnConnected
                holder.mSwitchSecureVpn.setOnCheckedChangeListener(holder)
            }
            else -> {
                val holder = viewHolder as HomeFeatureHolder
                holder.mTxtViewFeatureName.text = mFeatureList[i].title

                // Views a branch does not set keep the state from the holder's previous binding,
                // so any new branch must set every view it depends on.
                if (feature.type == 1) {
                    holder.mSwitchSetting.gone()
                    holder.mTxtWifiStatus.gone()
                    holder.mTxtWifiName.gone()
                    holder.mTxtViewOpt.visible()

                    // If the value equals the localized install-app message, the text is hidden
                    // and the navigation arrow is shown; any other value, null included, is shown
                    // as text with the arrow hidden.
                    if (!TextUtils.equals(
                            feature.value,
                            holder.mTxtViewOpt.context.getString(R.string.msg_home_install_app)
                        )) {
                        holder.mTxtViewOpt.text = feature.value
                        holder.mIvNavRight.gone()
                    } else {
                        holder.mTxtViewOpt.gone()
                        holder.mIvNavRight.visible()
                    }

                    holder.mRoot.isEnabled = true
                } else if (feature.type == 0) {
                    holder.mSwitchSetting.visible()
                    holder.mTxtViewOpt.gone()
                    holder.mTxtWifiName.gone()
                    holder.mSwitchSetting.setOnCheckedChangeListener(null)
                    holder.mSwitchSetting.isChecked = feature.isChecked
                    holder.mSwitchSetting.setOnCheckedChangeListener(holder)
                } else if (feature.type == 3) {
                    holder.mSwitchSetting.gone()
                    holder.mTxtViewOpt.gone()
                    // Network rows are disabled, so a touch on mRoot does not reach onClick for
                    // them.
                    holder.mRoot.isEnabled = false

                    isVpnConnected = feature.isChecked

                    setItemWifi(
                        holder.mTxtWifiName,
                        holder.mTxtWifiStatus,
                        feature,
                        isVpnConnected!!
                    )
                } else if (feature.type == 2) {
                    holder.mSwitchSetting.gone()
                    holder.mTxtViewOpt.gone()
                    holder.mTxtWifiName.gone()
                }
            }
        }
    }

    /**
     * The feature's type doubles as the view type; 7 selects the hero layout, and the values 0 to
     * 3 select branches in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return mFeatureList[position].type
    }

    override fun getItemCount(): Int {
        return mFeatureList.size
    }

    fun setListener(listener: OnItemClickListener<Any>) {
        mListener = listener
    }

    /**
     * Looks up the row views once per inflated view and registers itself in init as both the root
     * click listener and the switch listener.
     */
    inner class HomeFeatureHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        var mRoot: RelativeLayout
        var mTxtViewFeatureName: GothamTextView
        var mSwitchSetting: FsSwitch
        var mTxtViewOpt: GothamTextView
        var mTxtWifiStatus: GothamTextView
        var mTxtWifiName: GothamTextView
        var mIvNavRight: ImageView

        init {
            mRoot = view.findViewById(R.id.lyt_home_item_root)
            mTxtViewFeatureName = view.findViewById(R.id.text_feature_name)
            mSwitchSetting = view.findViewById(R.id.switch_setting_opt)
            mTxtViewOpt = view.findViewById(R.id.text_feature_opt)
            mTxtWifiStatus = view.findViewById(R.id.txt_feature_wifi_status)
            mTxtWifiName = view.findViewById(R.id.txt_feature_wifi_name)
            mIvNavRight = view.findViewById(R.id.iv_opt)

            mRoot.setOnClickListener(this)
            mSwitchSetting.setOnCheckedChangeListener(this)
        }

        /**
         * adapterPosition is NO_POSITION while an item is being removed or before layout, and the
         * event is dropped then; otherwise the title at that position is sent with the tapped
         * view.
         */
        override fun onClick(view: View) {
            if (mFeatureList != null && adapterPosition != RecyclerView.NO_POSITION) {
                val feature = mFeatureList[adapterPosition]
                mListener!!.onItemClicked(adapterPosition, feature.title, view)
            }
        }

        /**
         * This does not fire when onBindViewHolder sets isChecked, since the listener is
         * detached while binding.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (mFeatureList != null && adapterPosition != RecyclerView.NO_POSITION) {
                val feature = mFeatureList[adapterPosition]
                mListener!!.onItemClicked(adapterPosition, feature.title, buttonView)
            }
        }
    }

    /**
     * Holder for the type-7 layout, with the same event path as HomeFeatureHolder but using
     * mSwitchSecureVpn and having no option text or arrow.
     */
    inner class HomeFeatureHeroHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        var mRoot: ConstraintLayout
        var mTxtViewFeatureName: GothamTextView
        var mSwitchSecureVpn: FsSwitch
        var mTxtWifiStatus: GothamTextView
        var mTxtWifiName: GothamTextView

        init {
            mRoot = view.findViewById(R.id.lyt_home_item_root)
            mTxtViewFeatureName = view.findViewById(R.id.text_feature_name)
            mSwitchSecureVpn = view.findViewById(R.id.switch_secure_vpn)
            mTxtWifiStatus = view.findViewById(R.id.txt_feature_wifi_status)
            mTxtWifiName = view.findViewById(R.id.txt_feature_wifi_name)

            mRoot.setOnClickListener(this)
            mSwitchSecureVpn.setOnCheckedChangeListener(this)
        }

        override fun onClick(view: View) {
            if (mFeatureList != null && adapterPosition != RecyclerView.NO_POSITION) {
                val feature = mFeatureList[adapterPosition]
                mListener!!.onItemClicked(adapterPosition, feature.title, view)
            }
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (mFeatureList != null && adapterPosition != RecyclerView.NO_POSITION) {
                val feature = mFeatureList[adapterPosition]
                mListener!!.onItemClicked(adapterPosition, feature.title, buttonView)
            }
        }
    }

    /**
     * Builds the network texts in ordered passes: one branch on the VPN flag or wifiStatus, then
     * three overrides for missing Wi-Fi and mobile data, with later passes winning. Example: VPN
     * off, WIFI_NOT_CONNECTED, mobile on gives the undetected text with the name hidden, then the
     * status is hidden, then the name is shown again as the mobile label, so only that label
     * remains.
     */
    private fun setItemWifi(
        txtWifiName: GothamTextView,
        txtWifiStatus: GothamTextView,
        homeFeature: HomeFeature,
        isVPNConnected: Boolean
    ) {
        // check for WifiStatus. 100 = undetected, 101 = secure, 102 = unsecure
        val wifiStatus = homeFeature.wifiStatus
        txtWifiName.text = homeFeature.wifiName
        // Shown up front because an earlier binding of the same view may have hidden it.
        txtWifiStatus.visible()

        // A connected VPN takes this branch whatever the wifi status, showing the protected text
        // with the secure icon.
        if (isVPNConnected || wifiStatus == Constants.Home.WIFI_SECURE) {
            txtWifiName.visible()
            txtWifiName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_home_item_wifi,
                0,
                0,
                0
            )
            txtWifiName.compoundDrawablePadding =
                FontUtils.convertToPx(mContext, PADDING_TEN)

            txtWifiStatus.text = if (isVPNConnected) {
                mContext.getString(R.string.home_item_wifi_vpn_protected)
            } else if (isVPNConnected && homeFeature.mobileConnected) {
                mContext.getString(R.string.home_item_wifi_vpn_protected)
            } else {
                mContext.getString(R.string.home_item_wifi_secure)
            }
            txtWifiStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_wifi_status_secure_new,
                0,
                0,
                0
            )
            txtWifiStatus.compoundDrawablePadding =
                FontUtils.convertToPx(mContext, PADDING_TEN)
        } else if (wifiStatus == Constants.Home.WIFI_NOT_CONNECTED) {
            txtWifiName.gone()
            txtWifiStatus.text = mContext.getString(R.string.home_item_wifi_undetected)
            txtWifiStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else if (wifiStatus == Constants.Home.WIFI_NOT_SECURE) {
            txtWifiName.visible()
            txtWifiName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_home_item_wifi,
                0,
                0,
                0
            )
            txtWifiName.compoundDrawablePadding =
                FontUtils.convertToPx(mContext, PADDING_TEN)

            txtWifiStatus.text = mContext.getString(R.string.home_item_wifi_un_secure)
            txtWifiStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_wifi_status_unsecure_new,
                0,
                0,
                0
            )
            txtWifiStatus.compoundDrawablePadding =
                FontUtils.convertToPx(mContext, PADDING_TEN)
        }

        // With neither Wi-Fi nor mobile data the whole network area is hidden, even when the VPN
        // flag is set.
        if (wifiStatus == Constants.Home.WIFI_NOT_CONNECTED && !homeFeature.mobileConnected) {
            txtWifiName.gone()
            txtWifiStatus.gone()
        }

        if (wifiStatus == Constants.Home.WIFI_NOT_CONNECTED &&
            homeFeature.mobileConnected &&
            !isVPNConnected
        ) {
            txtWifiStatus.gone()
        }

        // Mobile data replaces the name line's text and icon set above, even when the Wi-Fi status
        // was secure or unsecure.
        if (homeFeature.mobileConnected) {
            txtWifiName.visible()
            txtWifiName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_3g_status_secure_new,
                0,
                0,
                0
            )
            txtWifiName.compoundDrawablePadding =
                FontUtils.convertToPx(mContext, PADDING_TEN)
            txtWifiName.text = mContext.getString(R.string.network_mobile_name)
        }
    }

    companion object {
        /**
         * Padding between the network texts and their drawables, converted by
         * FontUtils.convertToPx with the adapter's context each time it is applied.
         */
        private var PADDING_TEN: Int = 10
        private const val ZERO = 0
    }
}
