package com.fs.inapp.features.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.TestPayments;
import com.fs.inapp.R;
import com.fs.inapp.features.iap.network.api.Resource;
import com.fs.inapp.features.iap.network.api.Status;
import com.fs.inapp.features.iap.provider.IapProvider;
import com.fs.inapp.features.iap.repository.fs.FsRepositoryImpl;
import com.fs.inapp.features.iap.repository.interactor.InteractorPurchaseModel;
import com.fs.inapp.features.iap.ui.IapActivity;
import com.fs.inapp.features.iap.ui.IapRemoteActivity;
import com.fs.inapp.features.iap.ui.multioffers.IapMultiOfferActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import stubserver.IapRoutes;
import stubserver.StubServer;

/** The purchase screens as IapProvider opens them, against the billing stand-in and the subscription server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IapPurchaseTest {

    private static final String SKU = "hero1licmensal";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        BillingClient.Store.reset();
    }

    @Test
    public void ownedSubscriptionIsRecoveredWithTheServer() throws Exception {
        TestPayments.own(new Purchase(SKU, "owned-token", 1, true));
        Activity activity = open("purchase_settings", "", IapActivity.class);

        Button button = activity.findViewById(R.id.btnPurchase);
        assertEquals(activity.getString(R.string.button_title_recover), button.getText().toString());
        button.performClick();

        waitFor(() -> IapRoutes.registered().contains(SKU + ":owned-token"));
        waitFor(() -> dialogText().equals(activity.getString(R.string.iap_dialog_text_recovered)));
    }

    @Test
    public void offerIsPurchasedOnlyWhenPaidThenRegisteredAndAcknowledged() throws Exception {
        Activity activity = open("purchase_settings", "", IapActivity.class);
        Dialog offer = ShadowDialog.getLatestDialog();
        View buy = offer.findViewById(R.id.btnOffer);
        assertEquals("Compre já", ((Button) buy).getText().toString());

        buy.performClick();
        waitFor(() -> dialogText().equals("No payment was made"));
        assertTrue(BillingClient.Store.owned().isEmpty());

        TestPayments.setPaid(true);
        buy.performClick();
        waitFor(() -> dialogText().equals(activity.getString(R.string.iap_dialog_text_purchased)));
        Purchase purchase = BillingClient.Store.owned().get(0);
        assertTrue(purchase.isAcknowledged());
        assertTrue(IapRoutes.registered().contains(SKU + ":" + purchase.getPurchaseToken()));
    }

    @Test
    public void purchaseTheServerRefusesIsShownAndNotAcknowledged() throws Exception {
        TestPayments.setPaid(true);
        open("purchase_settings", "", IapActivity.class, "");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOffer).performClick();

        waitFor(() -> dialogText().equals("Missing authorization"));
        assertFalse(BillingClient.Store.owned().get(0).isAcknowledged());
    }

    @Test
    public void subscriptionServerOutOfServiceEndsTheRegistrationWithAnError() throws Exception {
        OkHttpClient unavailable = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(503).message("Service Unavailable")
                .body(ResponseBody.create(MediaType.parse("text/html"), "")).build()).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost:" + StubServer.PORT + "/iap/V3/")
                .client(unavailable).addConverterFactory(GsonConverterFactory.create()).build();
        List<Resource<InteractorPurchaseModel>> results = new ArrayList<>();

        new FsRepositoryImpl(retrofit).callSubscription("firebase-token", new Purchase(SKU, "token", 1, false), result -> {
            results.add(result);
            return Unit.INSTANCE;
        });

        waitFor(() -> !results.isEmpty());
        assertEquals(Status.ERROR, results.get(0).getStatus());
    }

    @Test
    public void multiOfferLinkOpensThePagesAndBuysTheButtonsProduct() throws Exception {
        TestPayments.setPaid(true);
        String link = "http://localhost:" + StubServer.PORT + "/iap/offers?skus=" + SKU + ",hero1licanual";
        FragmentActivity activity = (FragmentActivity) open("purchase_settings", link, IapMultiOfferActivity.class);

        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("MultiOfferDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("MultiOfferDialogFragment");
        shadowOf(Looper.getMainLooper()).idle();
        View pages = dialog.getView();
        assertEquals(2, ((LinearLayout) pages.findViewById(R.id.sliderDots)).getChildCount());

        Button first = pages.findViewById(R.id.btnOffer1);
        assertEquals(SKU, first.getText().toString());
        first.performClick();
        waitFor(() -> BillingClient.Store.owned().size() == 1);
        String token = BillingClient.Store.owned().get(0).getPurchaseToken();
        waitFor(() -> IapRoutes.registered().contains(SKU + ":" + token));
        waitFor(() -> BillingClient.Store.owned().get(0).isAcknowledged());
    }

    @Test
    public void bannerOpensTheRemoteOffer() throws Exception {
        open("purchase_banner", "", IapRemoteActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.btnOffer) == null);
    }

    private static Activity open(String cameFrom, String jsonLink, Class<? extends Activity> screen) throws Exception {
        return open(cameFrom, jsonLink, screen, "firebase-token");
    }

    private static Activity open(String cameFrom, String jsonLink, Class<? extends Activity> screen, String token)
            throws Exception {
        HashMap<String, String> offer = new HashMap<>();
        offer.put("multi_offers_json_link", jsonLink);
        offer.put("offer_image", "http://localhost:" + StubServer.PORT + "/iap/offers/image.png");
        offer.put("offer_buy_button_text", "Compre já");
        offer.put("offer_buy_button_color", "#6A1B9A");
        offer.put("offer_background_color", "#FFFFFF");
        offer.put("offer_buy_button_text_color", "#FFFFFF");
        offer.put("offer_terms_button_text_color", "#424242");
        Intent intent = new IapProvider().getIntent(RuntimeEnvironment.getApplication(), "TRY_INAPP", 7,
                token, false, cameFrom, offer, false, "correlation");
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
