/*
 * Inflates one fixed layout and adds no behavior of its own; the view is not attached to the
 * container here because the fragment system attaches it.
 */
package br.com.oblavo.ui.onboarding.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.oblavo.R;

public class AccountKitInvalidCodeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_kit_invalid_code, container, false);
    }
}
