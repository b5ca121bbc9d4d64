/*
 * Shows the NPS help screen with e-mail, WhatsApp and chat contact buttons. It shares the
 * activity-scoped NpsViewModel, and in onCreate a Dagger component built from the model's carrier
 * injects NpsHelpChannels, which supplies the phone number, e-mail address and subject used by the
 * actions. A tap on a channel stores that channel's code in the model's contactChannel, starts the
 * matching action, then passes the model to onVoteAndFinish. Whether the WhatsApp button is shown
 * depends on the carrier of the host NewNpsActivity, not on the model's carrier.
 */
package br.com.fs.nps.fragment

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton

import br.com.fs.nps.NewNpsActivity
import br.com.fs.nps.NpsDialogFragment
import br.com.fs.nps.R
import br.com.fs.nps.di.DaggerNpsHelpChannelsComponent
import br.com.fs.nps.di.NpsHelpChannelsModule
import br.com.fs.nps.rules.NpsHelpChannels
import br.com.fs.nps.viewmodel.NpsViewModel

import javax.inject.Inject

class NpsNeedHelpFragment : Fragment(), View.OnClickListener {

    @Inject
    lateinit var npsHelpChannels: NpsHelpChannels

    private lateinit var npsViewModel: NpsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as FragmentActivity).let {
            // The view model must be fetched before the Dagger build below, because the module is
            // created from npsModel.carrier.
            npsViewModel = ViewModelProviders.of(it).get(NpsViewModel::class.java)
        }

        DaggerNpsHelpChannelsComponent.builder()
                .npsHelpChannelsModule(NpsHelpChannelsModule(npsViewModel.npsModel.carrier))
                .build()
                .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
                R.layout.dialog_nps_need_help,
                container,
                false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The host must be a NewNpsActivity, or this cast throws.
        setCommunicationChannelsVisibility((activity as NewNpsActivity).carrier)
        view!!.findViewById<FrameLayout>(R.id.nps_button_email).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.nps_button_whatsapp).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.nps_button_chat).setOnClickListener(this)
        view!!.findViewById<ImageButton>(R.id.nps_close_button).setOnClickListener {
            mDialogCallback?.onCloseNps(npsViewModel.npsModel)
        }
    }

    private fun setCommunicationChannelsVisibility(carrier: String) {
        // For example carrier "vivo" hides the WhatsApp button; any other value leaves the
        // visibility set by the layout.
        when (carrier) {
            "tim", "vivo", "vivob2b" -> {
                view!!.findViewById<FrameLayout>(R.id.nps_button_whatsapp).visibility =
                        View.GONE
            }
        }
    }

    override fun onClick(view: View?) {
        // Each branch compares the clicked view with the button found again in the layout; a click
        // from any other view skips all three branches but still finishes the flow.
        if (view == this.view!!.findViewById<FrameLayout>(R.id.nps_button_email)) {
            npsViewModel.npsModel.contactChannel = EMAIL_CHANNEL
            sendEmail()
        } else if (view == this.view!!.findViewById<FrameLayout>(R.id.nps_button_whatsapp)) {
            npsViewModel.npsModel.contactChannel = WHATS_APP_CHANNEL
            startWhatsAppConversation()
        } else if (view == this.view!!.findViewById<FrameLayout>(R.id.nps_button_chat)) {
            npsViewModel.npsModel.contactChannel = CHAT_CHANNEL
            callChat()
        }
        // Runs after every branch, so the flow ends right after the chosen action is started or,
        // for chat, after the result is set.
        finishNpsFlow()
    }

    private fun finishNpsFlow() {
        mDialogCallback?.onVoteAndFinish(npsViewModel.npsModel)
    }

    private fun startWhatsAppConversation() {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // The contact number is appended to the query string as is, and ACTION_VIEW lets whichever
        // app handles that URL open it.
        intent.data = Uri.parse("http://api.whatsapp.com/send?phone=" + npsHelpChannels.contactCellPhone)
        startActivity(intent)
    }

    private fun sendEmail() {
        val intent = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type limits the chooser to apps that handle e-mail messages, and
        // EXTRA_EMAIL takes an array of addresses.
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(npsHelpChannels.contactEmail))
        intent.putExtra(Intent.EXTRA_SUBJECT, npsHelpChannels.emailSubject)
        startActivity(Intent.createChooser(intent, "Enviar e-mail..."))
    }

    /**
     * Opens no chat itself: it sets the activity's result to RESULT_OK with the stored channel
     * code (2 here) under EXTRA_NPS_CONTACT_CHANNEL_RETURN, for the activity's caller to read once
     * it finishes.
     */
    private fun callChat() {
        val returnIntent = Intent()
        returnIntent.putExtra(NewNpsActivity.EXTRA_NPS_CONTACT_CHANNEL_RETURN, npsViewModel.npsModel.contactChannel)
        activity?.setResult(Activity.RESULT_OK, returnIntent)
    }

    companion object {
        /**
         * Codes written to contactChannel; the chat and no-contact codes are public so other
         * classes can compare against them.
         */
        private const val EMAIL_CHANNEL = 0
        private const val WHATS_APP_CHANNEL = 1
        const val CHAT_CHANNEL = 2
        const val NO_CONTACT_CHANNEL = -1

        /**
         * Nullable and set only through newInstance; when it is null, closing and finishing do
         * nothing because both calls use a safe call.
         */
        private var mDialogCallback: NpsDialogFragment.DialogCallback? = null

        fun newInstance(dialogCallback: NpsDialogFragment.DialogCallback?): NpsNeedHelpFragment {
            mDialogCallback = dialogCallback
            return NpsNeedHelpFragment()
        }
    }
}
