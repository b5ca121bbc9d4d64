/*
 * Builds the carrier subscription request for the current user and hands it to the InterimView,
 * which performs the subscription; the presenter makes no network call itself. The view is held
 * weakly, so each action first checks that it is still alive.
 */
package br.com.oblavo.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import br.com.fs.core.utils.AndroidUtils;
import br.com.oblavo.OblaVo;
import br.com.oblavo.mvp.views.AbstractView;
import br.com.oblavo.mvp.views.InterimView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.request.SubscriptionRequest;

import java.lang.ref.WeakReference;

@dagger.Module
public class InterimPresenter extends AbstractPresenter<FsRequestModel> {

    private final Context mContext;

    private final AppPref mAppPref;

    private final WeakReference<InterimView> mView;

    /**
     * Default constructor.
     *
     * @param context
     * @param view    The InterimView contract.
     */
    public InterimPresenter(Context context, AppPref appPref, WeakReference<InterimView> view) {
        mContext = context;
        mAppPref = appPref;
        mView = view;
    }

    @Override
    protected WeakReference<? extends AbstractView> getView() {
        return mView;
    }

    /**
     * call subscription route and process it
     */
    public void callSubscription() {
        // Does nothing when the view has been collected or any dependency is null, so a call after
        // the screen is gone has no effect.
        if (mView != null && mView.get() != null && mContext != null && mAppPref != null) {
            // The carrier flavour of this build is fixed to "vivo"
            if ("vivo".equalsIgnoreCase("vivo")) {
                // The request combines the app's basic subscription credentials with the msisdn
                // read from the user:msisdn preference, plus fixed carrier, code and product
                // values.
                SubscriptionRequest request = new SubscriptionRequest(OblaVo.getBasicSubscription(), mAppPref.getPreference("user:msisdn"), "vivo", "881", "PROTEGE");
                mView.get().onVivoSubscription(request);
            } else if ("vivo".equalsIgnoreCase("oi")) {
                SubscriptionRequest request = new SubscriptionRequest(OblaVo.getBasicSubscription(), mAppPref.getPreference("user:msisdn"), "vivo", "3990", "UP");
                mView.get().onOiSubscription(request);
            } else if ("vivo".equalsIgnoreCase("tim")) {
                mView.get().onTimSubscription();
            } else if ("vivo".equalsIgnoreCase("hero")) {
                checkLanguageForHero();
            }
        }
    }

    /**
     * Picks the subscription screen by device language: pt and en share one screen, es has
     * another, and an empty or other language leads to no callback.
     */
    private void checkLanguageForHero() {
        // check language
        final String languageCode = AndroidUtils.getLanguage(mContext);
        if (!TextUtils.isEmpty(languageCode)) {
            if (languageCode.equalsIgnoreCase("pt") || languageCode.equalsIgnoreCase("en")) {
                mView.get().onHeroPtSubscription();
            } else if (languageCode.equalsIgnoreCase("es")) {
                mView.get().onHeroMxSubscription();
            }
        }
    }
}
