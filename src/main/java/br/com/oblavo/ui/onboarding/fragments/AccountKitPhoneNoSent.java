package br.com.oblavo.ui.onboarding.fragments;

import android.app.Fragment;

import br.com.fs.fslogin.ui.support.views.GothamTextView;

/**
 * The "code not sent" step of the earlier phone sign-in; only its view binding remains, and
 * nothing shows it.
 */
public class AccountKitPhoneNoSent extends Fragment {

    GothamTextView txtOtpTitle;
}
