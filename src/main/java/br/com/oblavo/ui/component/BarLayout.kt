/*
 * A RelativeLayout that inflates layout_bar into itself and reports taps on its root view through
 * BarCallBack. setData stores the package plan. When FlavorsUtil.isHero() is true, setData hides
 * the bar and, for the TRY_INAPP plan, fires the callback at once. setCallback must run before
 * setData for that immediate call to reach a listener.
 */
package br.com.oblavo.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import br.com.oblavo.R
import br.com.oblavo.utils.FlavorsUtil

class BarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * A plan with this value makes checkData call onClickStartIap straight away, with 0 days
         * and the purchase_banner source.
         */
        const val INAPP_TRY = "TRY_INAPP"
    }

    private var tvDaysLeft: TextView? = null
    var packagePlan: String? = null
    private var viewRoot: LinearLayout? = null
    private var callback: BarCallBack? = null

    interface BarCallBack {
        fun onClickStartIap(packagePlan: String, daysLeft: Int, iapCameFrom: String)
    }

    /**
     * Runs during construction, so the child views and the click listener exist before setData or
     * setCallback is called.
     */
    init {
        init()
    }

    fun setData(packagePlan: String, daysLeft: Int, isFirst: Boolean) {
        this.packagePlan = packagePlan
        checkData()
    }

    fun setCallback(callback: BarCallBack) {
        this.callback = callback
    }

    /**
     * When isHero() is false, the bar stays as it is and no callback fires.
     */
    private fun checkData() {

        if (!FlavorsUtil.isHero()) return;

            this.visibility = View.GONE

            if (packagePlan == INAPP_TRY) {
                callback?.onClickStartIap(INAPP_TRY, 0, "purchase_banner")
            }

    }

    fun init() {
        inflate(context, R.layout.layout_bar, this)
        tvDaysLeft = findViewById(R.id.tvDaysLeft)
        viewRoot = findViewById(R.id.viewRoot)
        // packagePlan is read with !!, so setData must set a plan before the root view can be
        // tapped.
        viewRoot?.setOnClickListener { callback?.onClickStartIap(packagePlan!!, 0, "purchase_banner") }
    }

    /**
     * Does nothing unless FlavorsUtil.isHero() is true.
     */
    fun setVisibility(visible: Boolean) {

        if (!FlavorsUtil.isHero()) return;

        if (!visible)
            this.visibility = View.GONE
        else
            this.visibility = View.GONE
    }


}
