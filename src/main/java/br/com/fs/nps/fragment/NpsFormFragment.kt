/*
 * A step of the NPS dialog that shows the chosen score, collects an email and a comment, then
 * moves on to the help fragment. It reads and writes the NpsModel held by the activity-scoped
 * NpsViewModel, so the entered data outlives this fragment. It uses the DialogCallback given to
 * newInstance to change step or close.
 */
package br.com.fs.nps.fragment

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import br.com.fs.core.views.GothamButton
import br.com.fs.core.views.GothamEditText
import br.com.fs.core.views.GothamTextView
import br.com.fs.nps.NpsDialogFragment
import br.com.fs.nps.R
import br.com.fs.nps.viewmodel.NpsViewModel

class NpsFormFragment : Fragment() {

    companion object {

        /**
         * Kept in the companion, so every instance shares it and a later newInstance call replaces
         * it for all of them. It is also not cleared when the fragment is destroyed.
         */
        private var mDialogCallback: NpsDialogFragment.DialogCallback? = null

        fun newInstance(dialogCallback: NpsDialogFragment.DialogCallback) = NpsFormFragment().apply {
            mDialogCallback = dialogCallback
        }

    }

    private lateinit var npsViewModel: NpsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity as FragmentActivity
        // Scoped to the activity, so this gets the same NpsViewModel, and therefore the same
        // model, as any other caller using that activity.
        npsViewModel = ViewModelProviders.of(activity).get(NpsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_nps_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<GothamTextView>(R.id.nps_form_title_rate_text_view).text =
                activity?.getString(R.string.nps_title_your_rate, npsViewModel.npsModel.score)

        // Scores of 7 and up get the neutral wording, and 6 and below get the improvement wording.
        // For example, 7 selects nps_form_text_neutral_rate and 6 selects nps_form_text.
        if (npsViewModel.npsModel.score > 6) {
            requireView().findViewById<GothamTextView>(R.id.nps_form_improvement_text_view).text =
                    activity?.getString(R.string.nps_form_text_neutral_rate, npsViewModel.npsModel.appName)
        }
        else {
            requireView().findViewById<GothamTextView>(R.id.nps_form_improvement_text_view).text =
                    activity?.getString(R.string.nps_form_text, npsViewModel.npsModel.appName)
        }

        // Copies both fields into the shared model before switching, so the next step and a later
        // close see the email and comment as typed.
        requireView().findViewById<GothamButton>(R.id.nps_form_send_button).setOnClickListener {
            npsViewModel.npsModel.email = requireView().findViewById<GothamEditText>(R.id.nps_form_email_edit_text).text.toString()
            npsViewModel.npsModel.openAnswer = requireView().findViewById<GothamEditText>(R.id.nps_form_comment_edit_text).text.toString()
            // The !! runs only after the safe call has found the callback non-null. The callback
            // is handed on so the next step can navigate too.
            mDialogCallback?.changeFragment(NpsNeedHelpFragment.newInstance(mDialogCallback!!))
        }

        requireView().findViewById<ImageButton>(R.id.nps_close_button).setOnClickListener {
            // Closing passes the model without reading the edit fields, so text typed but not sent
            // is not copied into it here.
            mDialogCallback?.onCloseNps(npsViewModel.npsModel)
        }
    }

}
