/*
 * Runs the NPS survey. onCreate reads the launching Intent's extras into an NpsModel, and it
 * throws a RuntimeException when a required field is blank or missing. It applies a carrier-based
 * theme before inflating the layout. It then builds a Dagger NpsComponent from the BFF flag and a
 * dependent NewNpsComponent from the model and the custom token, which injects npsVmFactory, and
 * that factory creates the activity-scoped NpsViewModel. The order matters because loadTheme reads
 * npsModel and the ViewModel lookup needs the injected factory. Last, it shows NpsDialogFragment,
 * which uses the same NpsViewModel through this activity.
 */
package br.com.fs.nps

import android.arch.lifecycle.ViewModelProviders
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import br.com.fs.nps.di.DaggerNewNpsComponent
import br.com.fs.nps.di.DaggerNpsComponent
import br.com.fs.nps.di.NewNpsModule
import br.com.fs.nps.di.NpsModule
import br.com.fs.nps.theme.DynamicStyleFactory
import br.com.fs.nps.viewmodel.NpsViewModel
import br.com.fs.nps.viewmodel.NpsVmFactory

import javax.inject.Inject

class NewNpsActivity : AppCompatActivity() {

    /**
     * Built once in onCreate from the extras; loadTheme and NewNpsModule both read it, so it must
     * be assigned before either runs.
     */
    private lateinit var npsModel: NpsModel

    lateinit var npsViewModel : NpsViewModel
    /**
     * Intent keys for callers. Carrier, app name, msisdn, app version, interaction entry and phone
     * model are required; the others fall back to defaults or null.
     */
    companion object {
        const val EXTRA_NPS_CARRIER = "EXTRA_CARRIER"
        const val EXTRA_NPS_APP_NAME = "EXTRA_APP_NAME"
        const val EXTRA_NPS_MSISDN = "EXTRA_MSISDN"
        const val EXTRA_NPS_APP_VERSION = "EXTRA_APP_VERSION"
        const val EXTRA_NPS_INTERACTION_ENTRY = "EXTRA_INTERACTION_ENTRY"
        const val EXTRA_NPS_CONTACT_CHANNEL_RETURN = "EXTRA_CONTACT_CHANNEL_RETURN"
        const val EXTRA_NPS_PHONE_MODEL = "EXTRA_PHONE_MODEL"
        /**
         * Private, so callers can only pass it by its literal key; without it the device's
         * Build.VERSION.RELEASE is used.
         */
        private const val EXTRA_NPS_SO_VERSION = "EXTRA_SO_VERSION"
        const val EXTRA_NPS_PACKAGENAME = "EXTRA_PACKAGE_NAME"
        const val EXTRA_NPS_BFFMODE = "EXTRA_BFFMODE"
        const val EXTRA_NPS_CUSTOM_TOKEN = "EXTRA_NPS_CUSTOM_TOKEN"
    }

    /**
     * Set by DaggerNewNpsComponent.inject in onCreate; as a lateinit it throws
     * UninitializedPropertyAccessException if read earlier.
     */
    @Inject
    lateinit var npsVmFactory: NpsVmFactory
    /**
     * Assigned only in extractExtraToNpsModel when extras exist; other classes can read it but not
     * set it.
     */
    lateinit var carrier: String
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        npsModel = extractExtraToNpsModel(intent.extras)

        // Read with no default, so token is null when the caller omits it; it is passed into
        // NewNpsModule.
        val token = intent.extras.getString(EXTRA_NPS_CUSTOM_TOKEN)
        // The theme is chosen by carrier, and must be set before the layout is inflated.
        loadTheme()
        setContentView(R.layout.activity_new_nps)

        // NpsModule receives this activity and the BFF flag, and the built component becomes the
        // parent dependency of the NewNps component below.
        val component = DaggerNpsComponent
                .builder()
                .npsModule(NpsModule(this, npsModel.isBff))
                .build()

        DaggerNewNpsComponent
                .builder()
                .npsComponent(component)
                .newNpsModule(NewNpsModule(npsModel, token))
                .build()
                .inject(this@NewNpsActivity)

        // Scoped to this activity, so the dialog's own ViewModelProviders lookup gets this same
        // instance.
        npsViewModel = ViewModelProviders
                .of(this, npsVmFactory)
                .get(NpsViewModel::class.java)

        showPopUp()
    }

    /**
     * Asks DynamicStyleFactory for the carrier's style and applies its theme field; npsModel must
     * already be set.
     */
    private fun loadTheme() {
        val fct = DynamicStyleFactory()
        setTheme(fct.getTheme(npsModel.carrier).theme)
    }

    /**
     * A null bundle leaves aux null and ends in the RuntimeException below. Missing strings
     * default to "" and interaction entry to -1, so an Intent lacking EXTRA_MSISDN gives msisdn ""
     * and the blank check throws.
     */
    private fun extractExtraToNpsModel(extras: Bundle?): NpsModel {

        var aux: NpsModel? = null
        if (extras != null) {
            carrier = extras.getString(EXTRA_NPS_CARRIER, "")
            val appName = extras.getString(EXTRA_NPS_APP_NAME, "")
            val msisdn = extras.getString(EXTRA_NPS_MSISDN, "")
            val appVersion = extras.getString(EXTRA_NPS_APP_VERSION, "")
            val packageName = extras.getString(EXTRA_NPS_PACKAGENAME, "")
            val isBff = extras.getBoolean(EXTRA_NPS_BFFMODE, false)
            val interactionEntry = extras.getInt(EXTRA_NPS_INTERACTION_ENTRY, -1)
            val phoneModel = extras.getString(EXTRA_NPS_PHONE_MODEL, "")
            val soVersion = extras.getString(EXTRA_NPS_SO_VERSION, Build.VERSION.RELEASE)

            if (mandatoryFieldsNotBlank(carrier, appName, msisdn, appVersion, interactionEntry, phoneModel)) {
                // carrier, appName and msisdn go through the constructor; the other values are set
                // afterwards as mutable properties.
                aux = NpsModel(carrier, appName, msisdn).apply {
                    this.appVersion = appVersion
                    this.packageName = packageName
                    this.isBff = isBff
                    this.interationEntry = interactionEntry
                    this.phoneModel = phoneModel
                    this.soVersion = soVersion
                }
            }
        }
        if (aux != null)
            return aux
        else
            throw RuntimeException("You should provide a bundle with correct parameters. Check documentation!")
    }

    /**
     * Either returns true or throws a message listing every required field, so callers never see
     * false. An interaction entry of -1 counts as missing, the same value used as the default when
     * reading the extra. The non-short-circuit or evaluates every check.
     */
    private fun mandatoryFieldsNotBlank(carrier: String,
                                        appName: String,
                                        msisdn: String,
                                        appVersion: String,
                                        interactionEntry: Int,
                                        phoneModel: String): Boolean {
        if (carrier.isBlank() or appName.isBlank() or msisdn.isBlank() or appVersion.isBlank() or
                (interactionEntry == -1) or phoneModel.isBlank()) {

            throw RuntimeException("Following fields cannot be empty cannot be empty:\n" +
                    "- carrier\n" +
                    "- app name\n" +
                    "- msisdn\n" +
                    "- app version\n" +
                    "- interaction entry\n" +
                    "- phone model\n")
        }

        return true
    }


    /**
     * The dialog is added under the tag "dialog", and from there it drives the rest of the survey.
     */
    private fun showPopUp() {

        val fm = supportFragmentManager
        val npsDialogFragment = NpsDialogFragment()
        npsDialogFragment.show(fm, "dialog")
    }
}
