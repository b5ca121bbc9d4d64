/*
 * Shows the first NPS screen: a 0–10 score scale split across two radio groups, a vote button and
 * a close button. It gets the NpsViewModel scoped to the host activity, so the score chosen here
 * is shared with the other fragments of the flow. Each radio click turns the button's label into
 * an Int and hands it to setScore, and the observer on scoreLiveData redraws the selection state
 * from each score it emits. The vote button routes to NpsFormFragment or NpsRateGooglePlay through
 * a callback that newInstance stores in the companion object, so newInstance must run before the
 * view is built.
 */
package br.com.fs.nps.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioGroup

import br.com.fs.core.views.GothamButton
import br.com.fs.core.views.GothamRadioButton
import br.com.fs.core.views.GothamTextView
import br.com.fs.nps.NpsDialogFragment
import br.com.fs.nps.R
import br.com.fs.nps.util.NpsAnalytics
import br.com.fs.nps.viewmodel.NpsViewModel

class NpsLandingFragment : Fragment(), View.OnClickListener {

    private lateinit var npsViewModel: NpsViewModel

    /**
     * Passing the activity to ViewModelProviders returns the activity's instance, not one owned by
     * this fragment; the cast throws if the fragment has no activity yet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as FragmentActivity).let {
            npsViewModel = ViewModelProviders.of(it).get(NpsViewModel::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_nps_landing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVoteListener()
        initNumbersListener()
        initView()
        // A null value is mapped to -1, which updateViewState treats as no score chosen and so
        // disables the vote button.
        npsViewModel.scoreLiveData.observe(this, Observer { integer ->
            val score = integer ?: -1
            updateViewState(score)
        })
    }

    private fun initView() {
        view!!.findViewById<ImageButton>(R.id.nps_close_button).setOnClickListener {
            // Resetting the score before onCloseNps means a dismissed survey hands over a model
            // with no score.
            npsViewModel.npsModel.score = -1
            dialogCallback.onCloseNps(npsViewModel.npsModel)
        }
        view!!.findViewById<GothamTextView>(R.id.recomend_to_friend_text_view).apply {
            text = activity?.getString(R.string.nps_recommend_to_friend, npsViewModel.npsModel.appName)
        }
    }

    /**
     * All eleven buttons share this fragment as listener, and onClick takes the score from the
     * label, so each label must be the plain number.
     */
    private fun initNumbersListener() {
        view!!.findViewById<GothamRadioButton>(R.id.nps_radio_zero).setOnClickListener(this)
        view!!.findViewById<GothamRadioButton>(R.id.nps_radio_one).setOnClickListener(this)
        view!!.findViewById<GothamRadioButton>(R.id.nps_radio_two).setOnClickListener(this)
        view!!.findViewById<GothamRadioButton>(R.id.nps_radio_three).setOnClickListener(this)
        view!!.findViewById<GothamRadioButton>(R.id.nps_radio_four).setOnClickListener(this)
        view!!.findViewById<GothamRadioButton>(R.id.nps_radio_five).setOnClickListener(this)
        view!!.findViewById<GothamRadioButton>(R.id.nps_radio_six).setOnClickListener(this)
        view!!.findViewById<GothamRadioButton>(R.id.nps_radio_seven).setOnClickListener(this)
        view!!.findViewById<GothamRadioButton>(R.id.nps_radio_eight).setOnClickListener(this)
        view!!.findViewById<GothamRadioButton>(R.id.nps_radio_nine).setOnClickListener(this)
        view!!.findViewById<GothamRadioButton>(R.id.nps_radio_ten).setOnClickListener(this)
    }

    private fun initVoteListener() {
        view!!.findViewById<GothamButton>(R.id.nps_vote_button).setOnClickListener {
            // Any score below 9, including -1, goes to the form; for example 8 opens
            // NpsFormFragment and 9 opens NpsRateGooglePlay.
            if (npsViewModel.npsModel.score < 9) {
                dialogCallback.changeFragment(NpsFormFragment.newInstance(dialogCallback))
            } else {
                dialogCallback.changeFragment(NpsRateGooglePlay.newInstance(dialogCallback))
            }
        }
        // The analytics property is logged once, when the view is built, from the score already in
        // the model: 7 logs neutro, while -1 matches no branch and logs nothing.
        val npsScore = npsViewModel.npsModel.score
        when (npsScore) {
            in 0..6 -> NpsAnalytics.npsAnalytics?.logUserProperty(
                    NPS,
                    NPS_DETRATOR
            )
            7, 8 -> NpsAnalytics.npsAnalytics?.logUserProperty(
                    NPS,
                    NPS_NEUTRO
            )
            9, 10 -> NpsAnalytics.npsAnalytics?.logUserProperty(
                    NPS,
                    NPS_PROMOTOR
            )
        }
    }

    override fun onClick(view: View?) {
        // Only a view that is not a GothamRadioButton, or one with null text, falls back to -1; a
        // non-numeric label makes toInt throw.
        val score = (view as? GothamRadioButton)?.text?.toString()?.toInt() ?: -1
        npsViewModel.setScore(score)
    }

    private fun updateViewState(scoreSelected: Int) {
        // The scale is split into two radio groups; a choice in one clears the other
        val resetRadioGroupId =
                if (scoreSelected in 0..5) R.id.rdg_six_to_ten else R.id.rdg_zero_to_five

        // For example a score of 3 clears rdg_six_to_ten, while 8 or -1 clears rdg_zero_to_five.
        view!!.findViewById<RadioGroup>(resetRadioGroupId).clearCheck()

        view!!.findViewById<GothamButton>(R.id.nps_vote_button).apply {
            isEnabled = scoreSelected != -1
        }
    }

    companion object {
        private const val NPS = "nps"
        private const val NPS_DETRATOR = "detrator"
        private const val NPS_NEUTRO = "neutro"
        private const val NPS_PROMOTOR = "promotor"

        /**
         * Shared by every instance and set only through newInstance; reading it before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var dialogCallback: NpsDialogFragment.DialogCallback

        fun newInstance(dialogCallback: NpsDialogFragment.DialogCallback): NpsLandingFragment {
            this.dialogCallback = dialogCallback
            return NpsLandingFragment()
        }
    }
}
