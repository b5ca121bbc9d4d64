/*
 * Shows a loading layout while device details are saved for onboarding, then tells the hosting
 * onboarding activity that this is done. onCreate injects the factory from the activity's
 * component, gets a view model scoped to the activity, and observes its boolean live data.
 * onViewCreated then calls sendDetails with a device label built from the model name and the
 * current time. Injection has to come before the ViewModelProviders call, because that call uses
 * the injected factory.
 */
package br.com.oblavo.ui.onboarding.fragments

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.oblavo.R
import br.com.oblavo.ui.AbstractFragment
import br.com.oblavo.ui.onboarding.activities.OnBoardingActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

class LoadingFragment : AbstractFragment() {

    private lateinit var viewmodel: LoadingViewModel
    @Inject
    lateinit var viewmodelFactory: LoadingVMFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_hero_loading, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (currentActivity as OnBoardingActivity).onBoardingComponent.inject(
            this
        )
        // Scoping to the activity rather than the fragment means the view model is kept while that
        // activity lives.
        viewmodel = ViewModelProviders.of(activity as FragmentActivity, viewmodelFactory).get(
            LoadingViewModel::class.java
        )
        // Only a non-null true advances the flow; false or null is ignored.
        viewmodel.liveData.observe(this, Observer { if (it != null) if (it) (activity as OnBoardingActivity).heroInformationSent() })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The literal "android" is passed as the name argument.
        viewmodel.sendDetails("android", getDeviceName())
    }

    /**
     * The result is the model, a dash, then day/month/year and 24-hour hour:minute in the default
     * locale.
     */
    private fun getDeviceName(): String {
        val simpleDateFormat = SimpleDateFormat(
            DATE_FORMAT, Locale.getDefault()
        )
        val date = simpleDateFormat.format(Date())
        return (Build.MODEL
                + "-"
                + date)
    }

    companion object {
        private const val DATE_FORMAT: String = "dd/MM/yyyy HH:mm"
        private const val NAME: String = "android"
    }
}
