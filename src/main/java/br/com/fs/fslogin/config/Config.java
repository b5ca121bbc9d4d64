package br.com.fs.fslogin.config;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * What the login library needs to know about one carrier's product in one environment: its login screen, its
 * Firebase project, its web pages (chat, trial, merge) and the apps allowed to hand over a token.
 */
public interface Config {

    String getCarrier();

    String getProduct();

    String getName();

    boolean isStage();

    String getApplicationId();

    String getApiKey();

    String getClientId();

    String getClientSecret();

    /** Intent actions of the carrier apps that can hand over a signed-in user's token (automatic login). */
    List<String> getTokenProviderByIntentName();

    /** SHA-1 fingerprints of the signing certificates those apps must carry. */
    List<String> getSHA1AuthorizedList();

    String getUrlChat();

    String getUrlMerge();

    String getUrlMergeFinished();

    String getUrlTrial();

    String getUrlTrialFinished();

    String getUrlTrialLandingPhone();

    String getUrlTrialLandingPhoneFinished();

    /** The intent of this carrier's login screen; the app version goes in as the "app_version" extra. */
    Intent getIntent(Context context, String appVersion);
}
