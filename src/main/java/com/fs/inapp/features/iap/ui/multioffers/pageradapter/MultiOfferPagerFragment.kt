/*
 * Shows one offer page: the item given to newInstance is read back from the arguments, its color
 * and image are applied, the terms link opens a web screen, and up to two buttons start a purchase
 * through IapViewModel. setup runs in onCreateView, before inflation, so the injected factory and
 * view model exist before any click. initViews runs in onViewCreated, once view is set, because
 * every lookup goes through view!!.
 */
package com.fs.inapp.features.iap.ui.multioffers.pageradapter

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import br.com.fs.core.extensions.gone
import br.com.fs.core.extensions.show

import com.bumptech.glide.Glide
import com.fs.inapp.R
import com.fs.inapp.features.iap.di.DaggerIapComponent
import com.fs.inapp.features.iap.di.IapModule
import com.fs.inapp.features.iap.ui.IapViewModel
import com.fs.inapp.features.iap.ui.WebActivity
import com.fs.inapp.features.iap.ui.models.OfferButton
import com.fs.inapp.features.iap.ui.multioffers.ViewPagerItem

import javax.inject.Inject

class MultiOfferPagerFragment : Fragment(){

    /**
     * Set by the Dagger component in setup, which must happen before the view model is built from
     * it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: IapViewModel

    companion object{
        private const val ITEM = "item"
        /**
         * Stores the item under ITEM in the argument Bundle, where initViews casts it back to
         * ViewPagerItem.
         */
        fun newInstance(item: ViewPagerItem): MultiOfferPagerFragment{
            val fragment = MultiOfferPagerFragment()
            val args = Bundle()
            args.putSerializable(ITEM, item)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setup()
        return inflater.inflate(R.layout.fragment_multioffers_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Injection comes first because viewModelFactory is lateinit. The view model is scoped to the
     * host activity, so fragments on one activity share an instance. With no activity attached,
     * nothing is set and viewModel stays uninitialized.
     */
    private fun setup() {
        this.activity?.apply {
            DaggerIapComponent.builder()
                .iapModule(IapModule(this))
                .build()
                .injectMultiOfferFragment(this@MultiOfferPagerFragment)

            viewModel = ViewModelProviders.of(this, viewModelFactory)[IapViewModel::class.java]
        }
    }

    private fun initViews(){
        val item = arguments?.getSerializable(ITEM) as ViewPagerItem
        // bgColor must be a string Color.parseColor accepts, such as #RRGGBB; anything else,
        // including null, makes it throw.
        view!!.findViewById<ConstraintLayout>(R.id.bgOffer).setBackgroundColor(Color.parseColor(item.bgColor))
        Glide.with(context).load(item.imageUrl).into(view!!.findViewById<ImageView>(R.id.imgOffer))

        // ORs in the underline bit, keeping any paint flags the layout already set.
        view!!.findViewById<TextView>(R.id.termsService).paintFlags =
            view!!.findViewById<TextView>(R.id.termsService).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        view!!.findViewById<TextView>(R.id.termsService).setOnClickListener {
            loadWebPage(
                getString(R.string.title_terms_service_toolbar),
                getString(R.string.url_terms_service_privacy_policy)
            )
        }

        buttonsConfig(item)
    }

    /**
     * Two buttons fill both slots and later entries are ignored. One button fills btnOffer1 and
     * hides btnOffer2. A null or empty list leaves btnOffer1 as laid out. A button whose id is
     * null stays clickable but starts no purchase.
     */
    private fun buttonsConfig(item: ViewPagerItem){
        val buttonsList = item.buttons
        buttonsList?.let { list ->
            val firstButton = list.firstOrNull()
            firstButton?.let { btn ->
                view!!.findViewById<Button>(R.id.btnOffer1).apply{
                    text = btn.buttonText
                }
                view!!.findViewById<Button>(R.id.btnOffer1).setBackgroundColor(Color.parseColor(btn.buttonColor))
                view!!.findViewById<Button>(R.id.btnOffer1).setTextColor(Color.parseColor(btn.buttonTextColor))
                view!!.findViewById<Button>(R.id.btnOffer1).setOnClickListener {
                    val buttonId = btn.buttonId
                    if (buttonId != null) {
                        viewModel.startPurchase(buttonId)
                    }
                }
            }
        }

        val secondButton = getSecondButton(item.buttons)
        secondButton?.let { btn ->
            view!!.findViewById<Button>(R.id.btnOffer2).show()
            view!!.findViewById<Button>(R.id.btnOffer2).apply {
                text = btn.buttonText
            }
            view!!.findViewById<Button>(R.id.btnOffer2).setBackgroundColor(Color.parseColor(btn.buttonColor))
            view!!.findViewById<Button>(R.id.btnOffer2).setTextColor(Color.parseColor(btn.buttonTextColor))
            view!!.findViewById<Button>(R.id.btnOffer2).setOnClickListener {
                val buttonId = btn.buttonId
                if (buttonId != null) {
                    viewModel.startPurchase(buttonId)
                }
            }
        }?: run {
            // Reached only when getSecondButton returns null, meaning fewer than two buttons.
            view!!.findViewById<Button>(R.id.btnOffer2).gone()
        }

    }

    /**
     * Returns index 1 only when the list holds at least two entries; null or size 1 give null.
     */
    private fun getSecondButton(buttonsList: List<OfferButton>?): OfferButton? {
        if(buttonsList != null && buttonsList.size > 1){
            return buttonsList[1]
        }
        return null
    }

    /**
     * Opens WebActivity only when both values are non-null and the fragment has a context;
     * otherwise it does nothing.
     */
    private fun loadWebPage(tabTitle: String?, pageUrl: String?) {
        if(tabTitle != null && pageUrl != null){
            context?.apply {
                val intent = Intent(context, WebActivity::class.java).apply {
                    putExtra(WebActivity.TOOLBAR_TITLE, tabTitle)
                    putExtra(WebActivity.PAGE_URL, pageUrl)
                }
                startActivity(intent)
            }
        }
    }
}
