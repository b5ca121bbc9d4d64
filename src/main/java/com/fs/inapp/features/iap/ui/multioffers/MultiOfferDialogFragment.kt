/*
 * Shows a non-cancelable dialog that pages through an Offer's pages in a ViewPager above a row of
 * indicator dots. showDialog creates the fragment, stores the Offer in mOffers and calls show.
 * When the view exists, initView sets the pager adapter from the pages, and for more than one page
 * sliderDots adds one tinted dot per page and keeps the highlighted dot in step with the selected
 * page. The Offer lives only in mOffers, not in the fragment's arguments.
 */
package com.fs.inapp.features.iap.ui.multioffers

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import br.com.fs.core.extensions.gone

import com.fs.inapp.R
import com.fs.inapp.features.iap.ui.models.Offer
import com.fs.inapp.features.iap.ui.models.Page
import com.fs.inapp.features.iap.ui.multioffers.pageradapter.MultiOfferPagerAdapter

class MultiOfferDialogFragment : DialogFragment() {

    /**
     * This is set before show and read once the view is created; if it is null, the pager gets no
     * adapter and no dots are drawn.
     */
    private var mOffers: Offer? = null
    /**
     * There is one slot per page, indexed like the ViewPager positions; it is assigned only when
     * the offer has pages.
     */
    private lateinit var dots: Array<ImageView?>

    companion object {
        fun showDialog(manager: FragmentManager?, offers: Offer): MultiOfferDialogFragment {
            val multiOfferDialogFragment: MultiOfferDialogFragment = MultiOfferDialogFragment()
            // Back presses and outside taps will not dismiss this dialog.
            multiOfferDialogFragment.isCancelable = false
            multiOfferDialogFragment.showOfferDialog(manager, offers)
            return multiOfferDialogFragment
        }

        private const val TAG = "MultiOfferDialogFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_multioffers_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        mOffers?.pages?.let {
            requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
                MultiOfferPagerAdapter(
                    MultiOfferList.itemMultiOfferList(it as ArrayList<Page>),
                    childFragmentManager
                )
            dots = arrayOfNulls(it.size)
            // Zero or one page hides the dot row; for example, 3 pages give 3 dots.
            if (dots.size > 1) {
                sliderDots()
            } else {
                requireView().findViewById<LinearLayout>(R.id.sliderDots).gone()
            }
        }
    }

    private fun showOfferDialog(manager: FragmentManager?, offers: Offer) {
        mOffers = offers
        show(manager, TAG)
    }

    private fun sliderDots() {
        for (i in dots.indices) {
            // Each dot starts with the inactive drawable tinted with dotsColor, with four_dp
            // margins on the left, top and right and six_dp at the bottom.
            dots[i] = ImageView(requireContext())
            dots[i]?.setImageResource(R.drawable.dot_non_active)
            dots[i]?.setColorFilter(Color.parseColor(mOffers?.dotsColor))
            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(
                resources.getDimension(R.dimen.four_dp).toInt(),
                resources.getDimension(R.dimen.four_dp).toInt(),
                resources.getDimension(R.dimen.four_dp).toInt(),
                resources.getDimension(R.dimen.six_dp).toInt()
            )
            requireView().findViewById<LinearLayout>(R.id.sliderDots)
                .addView(dots[i], params)
        }

        // Page 0 is shown first, so its dot starts active; dots has at least two entries at this
        // point.
        dots[0]?.setImageResource(R.drawable.dot_active)
        dots[0]?.setColorFilter(Color.parseColor(mOffers?.dotsColorSelected))

        requireView().findViewById<ViewPager>(R.id.viewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // Resets every dot, then highlights the dot at position; for example, swiping to
                // page 2 of 3 leaves dots 0 and 1 inactive and dot 2 active.
                override fun onPageSelected(position: Int) {
                    for (i in dots.indices) {
                        dots[i]?.setImageResource(R.drawable.dot_non_active)
                        dots[i]?.setColorFilter(Color.parseColor(mOffers?.dotsColor))
                    }
                    dots[position]?.setImageResource(R.drawable.dot_active)
                    dots[position]?.setColorFilter(Color.parseColor(mOffers?.dotsColorSelected))
                }

                override fun onPageScrollStateChanged(state: Int) {}

            })
    }
}
