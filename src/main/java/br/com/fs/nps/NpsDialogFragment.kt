/*
 * Shows the survey as a dialog that cannot be cancelled. It uses the activity's NpsViewModel,
 * loads NpsLandingFragment into nps_frame_content, and swaps child fragments when a DialogCallback
 * asks it to. Closing without voting resets contactChannel and storeVoted on the shared model.
 * Both end paths then save through the view model, log the resulting state and finish the host
 * activity. On each resume the window is resized relative to the display.
 */
package br.com.fs.nps

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import br.com.fs.nps.fragment.NpsLandingFragment
import br.com.fs.nps.respository.NpsErrorState
import br.com.fs.nps.respository.NpsSuccessState
import br.com.fs.nps.viewmodel.NpsViewModel

import kotlin.TypeCastException

class NpsDialogFragment : DialogFragment() {

    private lateinit var npsViewModel: NpsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gets the activity-scoped instance that NewNpsActivity already created with its injected
        // factory.
        npsViewModel = ViewModelProviders.of(activity ?: throw TypeCastException("null cannot be cast to non-null type android.support.v4.app.FragmentActivity")).get(NpsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // A window feature must be requested before the dialog's content is set, so this runs
        // before anything is inflated.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.fragment_nps_dialog, container, false)

        startFragment()
        // Back presses and outside touches no longer dismiss it, so the survey ends through the
        // callback's close or vote paths.
        isCancelable = false

        return view
    }

    override fun onResume() {
        super.onResume()
        forceDialogWidthAndHeight()
    }


    fun forceDialogWidthAndHeight() {

        val displayMetrics = DisplayMetrics()

        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        // For example, a 1080x1920 display gives a 1026x1536 dialog.
        val widthPercentage = (displayMetrics.widthPixels * 0.95f).toInt()
        val heightPercentage = (displayMetrics.heightPixels * 0.8f).toInt()

        dialog.window.setLayout(widthPercentage, heightPercentage)
    }

    private fun startFragment() {
        var fragment: NpsLandingFragment = NpsLandingFragment.newInstance(callback())
        childFragmentManager
                .beginTransaction()
                .replace(R.id.nps_frame_content, fragment).commit()
    }

    /**
     * Each call returns a new callback bound to this fragment's child fragment manager and view
     * model.
     */
    private fun callback(): DialogCallback {
        return object : DialogCallback {
            override fun changeFragment(fragment: Fragment) {
                childFragmentManager
                        .beginTransaction()
                        .replace(R.id.nps_frame_content, fragment).commit()
            }

            /**
             * A close without a vote stores contactChannel -1 and storeVoted "false" on the shared
             * model before saving.
             */
            override fun onCloseNps(npsModel: NpsModel?) {
                npsViewModel.npsModel.contactChannel = -1
                npsViewModel.npsModel.storeVoted = false.toString()
                saveAndFinish()


            }

            override fun onVoteAndFinish(npsModel: NpsModel?) {
                saveAndFinish()
            }

        }
    }

    private fun saveAndFinish() {
        if (npsViewModel.npsModel.carrier.equals("vivob2b")) {
        } else {

        }

        // save returns an observable state; the observer is tied to the activity and logs success
        // or error messages under NPS_LOG.
        val state = npsViewModel.save()
        state.observe(activity ?: throw TypeCastException("null cannot be cast to non-null type android.support.v4.app.FragmentActivity"), Observer {

            when (it) {
                is NpsSuccessState -> Log.d("NPS_LOG", it.msg)
                is NpsErrorState -> Log.d("NPS_LOG", it.errorMsg)
                else -> {}
            }

        })

        activity?.finish()
    }

    /**
     * Handed to child screens through NpsLandingFragment.newInstance, so they can switch screens
     * or end the survey.
     */
    interface DialogCallback {
        fun changeFragment(fragment: Fragment)

        fun onCloseNps(npsModel: NpsModel?)

        fun onVoteAndFinish(npsModel: NpsModel?)
    }

}
