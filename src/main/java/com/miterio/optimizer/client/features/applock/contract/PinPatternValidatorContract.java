/*
 * Contract for checking an entered unlock secret: the presenter validates a drawn pattern, or
 * edits a PIN held in a list of PinValidatorView cells through addPin and deletePin; the view gets
 * separate success and failure callbacks for PIN and pattern.
 */
package com.miterio.optimizer.client.features.applock.contract;

import com.andrognito.patternlockview.Dot;
import com.miterio.optimizer.client.support.view.PinValidatorView;

import java.util.List;

import yml.com.baselibrary.BasePresenterContract;

public interface PinPatternValidatorContract {
    interface View {
        void onPinSuccess();

        void onPinFailure();

        void onPatternSuccess();

        void onPatternFailure();
    }

    interface Presenter extends BasePresenterContract {
        void validatePattern(List<Dot> pattern);

        void addPin(List<PinValidatorView> pin, String value);

        void deletePin(List<PinValidatorView> pin);

        void onPinEntered();
    }
}
