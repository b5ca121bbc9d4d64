/*
 * Shows the welcome screen: it sets the title and subtitle fonts, stops their fading text when the
 * animation ends, and opens the login screen from the sign-in button. On view creation it also
 * signs out any logged-in user and ignores the outcome of that call. Listeners attached to the
 * animation view are removed in onDestroyView.
 */
package br.com.oblavo.ui.onboarding.fragments

import android.animation.Animator
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.fs.core.extensions.replaceFragment
import br.com.fs.fslogin.login.provider.LoginProvider
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseSignoutResponse
import br.com.oblavo.R
import br.com.oblavo.ui.AbstractFragment
import br.com.oblavo.ui.onboarding.activities.OnBoardingActivity
import br.com.oblavo.ui.support.views.FadingTextView
import br.com.fs.fslogin.ui.support.views.GothamButton

import com.airbnb.lottie.LottieAnimationView

class WelcomeFragment : AbstractFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_welcome, container, false)

    /**
     * setupViews and setAnimation use view!!, which is non-null only after onCreateView has
     * returned, so they run here and not in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setAnimation()
        logOut()
    }

    private fun logOut() {
        if (LoginProvider.isUserLogged())
            // Both callbacks are empty, so a failed sign-out is silent and the screen carries on
            // either way.
            LoginProvider.signOutCurrentUser(object :
                LoginFirebaseSignoutResponse {
                override fun signoutSuccess() {
                }
                override fun signoutError(message : String) {}
            })
    }

    private fun setAnimation() {
        // When the animation finishes, the fading title and subtitle are stopped; each null check
        // skips a view that the layout lacks.
        view!!.findViewById<LottieAnimationView>(R.id.animatedView).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                if (view!!.findViewById<FadingTextView>(R.id.titleTxt) != null) {
                    view!!.findViewById<FadingTextView>(R.id.titleTxt).stop()
                }
                if (view!!.findViewById<FadingTextView>(R.id.subtitleTxt) != null) {
                    view!!.findViewById<FadingTextView>(R.id.subtitleTxt).stop()
                }
            }
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator) {}
        })
    }

    /**
     * Clearing the listeners here stops onAnimationEnd from calling view!! after this view is torn
     * down.
     */
    override fun onDestroyView() {
        view?.findViewById<LottieAnimationView>(R.id.animatedView)?.removeAllUpdateListeners()
        view?.findViewById<LottieAnimationView>(R.id.animatedView)?.removeAllAnimatorListeners()
        super.onDestroyView()
    }

    private fun setupViews() {
        view!!.findViewById<FadingTextView>(R.id.titleTxt).apply {
            typeface = this@WelcomeFragment.getTypeface(true)
        }
        view!!.findViewById<FadingTextView>(R.id.subtitleTxt).apply{
            typeface = this@WelcomeFragment.getTypeface()
        }
        view!!.findViewById<GothamButton>(R.id.signIn).apply{
            setOnClickListener {
                // The onboarding activity, a new LoginFragment and the container id are handed to
                // replaceFragment.
                replaceFragment(activity as OnBoardingActivity, LoginFragment(), R.id.fragment_container)
            }
        }
    }

    /**
     * Each call reads the font file from the activity's assets again, so setupViews loads two
     * fonts every time the view is created.
     */
    private fun getTypeface(isBold: Boolean = false): Typeface? {
        return if (isBold) Typeface.createFromAsset(activity?.assets, "fonts/GothamHTF-Bold.ttf") else Typeface.createFromAsset(activity?.assets, "fonts/GothamHTF-Light.ttf")
    }
}
