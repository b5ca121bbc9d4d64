/*
 * Shows the user's score on a rate-the-app dialog page. When its button is tapped, it opens the
 * store listing for the app package that the injected help channels supply. It then marks the
 * store vote on the shared survey model and tells the dialog callback to finish. onCreate must
 * read the activity-scoped view model before injecting, because the injection module is built from
 * the model's carrier. The click handlers set in onViewCreated rely on both being ready.
 */
package br.com.fs.nps.fragment

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import br.com.fs.core.views.GothamButton
import br.com.fs.core.views.GothamTextView
import br.com.fs.nps.NpsDialogFragment
import br.com.fs.nps.NpsModel
import br.com.fs.nps.R
import br.com.fs.nps.di.DaggerNpsHelpChannelsComponent
import br.com.fs.nps.di.NpsHelpChannelsModule
import br.com.fs.nps.rules.NpsHelpChannels
import br.com.fs.nps.viewmodel.NpsViewModel

import javax.inject.Inject

class NpsRateGooglePlay : Fragment() {

    private lateinit var npsViewModel: NpsViewModel
    private lateinit var model: NpsModel

    @Inject
    lateinit var npsHelpChannels: NpsHelpChannels

    companion object {

        /**
         * Held in the companion, so every instance shares one callback and each newInstance call
         * replaces it.
         */
        private var mDialogCallback: NpsDialogFragment.DialogCallback? = null

        fun newInstance(dialogCallback: NpsDialogFragment.DialogCallback): NpsRateGooglePlay {
            mDialogCallback = dialogCallback
            return NpsRateGooglePlay()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so this is the same model that other users of that activity's
        // NpsViewModel see.
        npsViewModel = ViewModelProviders.of(activity as FragmentActivity).get(NpsViewModel::class.java)
        model = npsViewModel.npsModel

        DaggerNpsHelpChannelsComponent.builder()
                .npsHelpChannelsModule(NpsHelpChannelsModule(model.carrier))
                .build()
                .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_nps_rate_google_play, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // view!! holds because this runs from onViewCreated, and the title string is formatted
        // with the model's score.
        view!!.findViewById<GothamTextView>(R.id.nps_title_your_rate_text_view)
                .text = activity?.getString(R.string.nps_title_your_rate, model.score)

        view!!.findViewById<ImageButton>(R.id.nps_close_button).setOnClickListener {
            mDialogCallback?.onCloseNps(model)
        }

        initGooglePlayFlow()
    }

    private fun initGooglePlayFlow() {
        view!!.findViewById<GothamButton>(R.id.nps_google_play_button).setOnClickListener {
            redirectToPlayStore()
            // Recorded as the string "true" on the view model's current model before the callback
            // receives model.
            npsViewModel.npsModel.storeVoted = true.toString()
            mDialogCallback?.onVoteAndFinish(model)
        }
    }

    private fun redirectToPlayStore() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${npsHelpChannels.appPackage}"))

        // Fall back to the web store when no app can handle the market link
        activity?.let {
            // With no activity attached, nothing is opened.
            when (intent.resolveActivity(it.packageManager)) {
                null -> openWebPlayStore()
                else -> openGooglePlayApp(intent)
            }
        }
    }

    private fun openWebPlayStore() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${npsHelpChannels.appPackage}"))
        openGooglePlayApp(intent)
    }

    private fun openGooglePlayApp(marketIntent: Intent) {
        startActivity(marketIntent)
    }

}
