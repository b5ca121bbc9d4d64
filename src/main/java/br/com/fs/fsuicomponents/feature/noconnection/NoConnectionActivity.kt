/*
 * Full-screen offline screen. onCreate hands control to the presenter, which applies a
 * carrier/product theme and layout and then wires the animation and retry button. A retry tap goes
 * to the presenter, which checks connectivity and calls back into this activity. Either outcome
 * closes the screen without animation and forwards the result to the callback that starter stored
 * statically. Back presses are ignored, which leaves retry as the screen's own way out.
 */
package br.com.fs.fsuicomponents.feature.noconnection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.RelativeLayout

import br.com.fs.connectionsdk.R
import br.com.fs.fsuicomponents.theme.DynamicStyleFactoryNoConnection
import br.com.fs.fsuicomponents.theme.DynamicThemeNoConnection
import br.com.fs.fsuicomponents.util.view.CustomButton

import com.airbnb.lottie.LottieAnimationView

class NoConnectionActivity : AppCompatActivity(), NoConnection, IValidateInternetCallback {

    /**
     * Created during field initialisation with this activity passed as context, view and callback.
     * The presenter only touches the context from onCreate onward, once the activity is attached.
     */
    internal var presenter: NoConnectionPresenter = NoConnectionPresenterImpl(this, this, this)
    private var dynamicStyleNoConnection: DynamicThemeNoConnection? = null

    companion object {

        /**
         * Both fields are shared by every instance. Each starter call overwrites them, so a second
         * start replaces the earlier caller's callback.
         */
        internal var intent: Intent? = null
        internal var callback: IValidateInternetCallback? = null

        /**
         * Starts the screen itself and also returns the intent it used. The callback is stored
         * before startActivity so that the new instance can read it.
         */
        fun starter(context: Context,
                    callback: IValidateInternetCallback
        ): Intent {

            NoConnectionActivity.callback = callback

            intent = null
            intent = Intent(context, NoConnectionActivity::class.java)
            intent?.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            context.startActivity(intent)
            return intent!!
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme and layout are applied inside this call, so it must run before any findViewById in
        // configureViews.
        presenter.onCreate()
    }

    override fun configureViews() {
        findViewById<LottieAnimationView>(R.id.lottieAnimationView).setAnimation("no_connection.json")
        findViewById<LottieAnimationView>(R.id.lottieAnimationView).playAnimation()
        // A tap goes to presenter.onClickRetry, back to this activity's onClickRetry, and then to
        // presenter.verifyConnection.
        findViewById<CustomButton>(R.id.buttonRetry).setOnClickListener {
            presenter.onClickRetry()
        }
        val container = findViewById<RelativeLayout>(R.id.container)
        container.visibility = View.VISIBLE
    }

    override fun configureTheme(carrier: String, product: String) {
        // The pair must be one the factory maps. Otherwise getStyle returns null and the !! below
        // throws.
        dynamicStyleNoConnection = DynamicStyleFactoryNoConnection.getStyle(carrier, product)
        // setTheme comes before setContentView so that the layout inflates with this theme's
        // attributes.
        setTheme(dynamicStyleNoConnection!!.getTheme())
        setContentView(R.layout.activity_no_connection_new)
    }

    override fun onSuccessConnection() {
        finish()
        // Passing 0, 0 suppresses the closing animation, in line with the
        // FLAG_ACTIVITY_NO_ANIMATION flag used when the screen opens.
        overridePendingTransition(0, 0)
        // The activity is already finishing when the stored callback fires. If no callback was
        // stored, notification is simply skipped.
        callback?.onSuccessConnection()
    }

    override fun onErrorConnection() {
        finish()
        overridePendingTransition(0, 0)
        callback?.onErrorConnection()
    }

    override fun onClickRetry() {
        presenter.verifyConnection()
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
