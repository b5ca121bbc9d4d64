package br.com.fs.fslogin.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import br.com.fs.fslogin.ui.activity.LoginBaseActivity;

/**
 * One link of the chain LoginProvider.init walks: each link is the Config of one (stage, product, carrier) and
 * hands the question on to the next when it is not its own.
 */
public abstract class ConfigChain implements Config {

    /** The web pages (help chat, trial, merge) of every carrier are served here. */
    static final String WEB_BASE_URL = "http://localhost:18080/login/web/";

    private final boolean stage;
    private final String product;
    private final String carrier;
    private final String name;
    private final Class<? extends Activity> loginScreen;
    private ConfigChain next;

    protected ConfigChain(boolean stage, String product, String carrier, String name,
                          Class<? extends Activity> loginScreen) {
        this.stage = stage;
        this.product = product;
        this.carrier = carrier;
        this.name = name;
        this.loginScreen = loginScreen;
    }

    /** Returns next, so that links can be appended one after the other. */
    public ConfigChain setNext(ConfigChain next) {
        this.next = next;
        return next;
    }

    /** The first link of the chain that is for this stage, product and carrier; null when there is none. */
    public Config findConfig(boolean stage, String product, String carrier) {
        if (this.stage == stage && this.product.equals(product) && this.carrier.equals(carrier)) {
            return this;
        }
        return next == null ? null : next.findConfig(stage, product, carrier);
    }

    @Override
    public String getCarrier() {
        return carrier;
    }

    @Override
    public String getProduct() {
        return product;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isStage() {
        return stage;
    }

    @Override
    public String getApplicationId() {
        return "fslogin-" + carrier + "-" + product + (stage ? "-stage" : "");
    }

    @Override
    public String getApiKey() {
        return "fslogin-" + carrier;
    }

    @Override
    public String getClientId() {
        return name + "-" + carrier;
    }

    @Override
    public String getClientSecret() {
        return "";
    }

    /** The carrier's own app hands its signed-in user over on this action. */
    @Override
    public List<String> getTokenProviderByIntentName() {
        return Collections.singletonList("br.com.fs.fslogin.action.DECODED_TOKEN_" + carrier.toUpperCase(Locale.ROOT));
    }

    /** No carrier app's certificate is known to this build, so none is trusted to hand a user over. */
    @Override
    public List<String> getSHA1AuthorizedList() {
        return Collections.emptyList();
    }

    private String page(String page) {
        return WEB_BASE_URL + carrier + "/" + product + "/" + page;
    }

    @Override
    public String getUrlChat() {
        return page("chat");
    }

    @Override
    public String getUrlMerge() {
        return page("merge");
    }

    @Override
    public String getUrlMergeFinished() {
        return page("merge/finished");
    }

    @Override
    public String getUrlTrial() {
        return page("trial?token={$token}");
    }

    @Override
    public String getUrlTrialFinished() {
        return page("trial/finished");
    }

    @Override
    public String getUrlTrialLandingPhone() {
        return page("trial-landline?token={$token}");
    }

    @Override
    public String getUrlTrialLandingPhoneFinished() {
        return page("trial-landline/finished");
    }

    @Override
    public Intent getIntent(Context context, String appVersion) {
        return LoginBaseActivity.createIntent(context, loginScreen, appVersion);
    }
}
