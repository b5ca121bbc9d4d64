/*
 * Adds one subscription callback per carrier; only the two variants taking a SubscriptionRequest
 * receive request data, the rest take none.
 */
package br.com.oblavo.mvp.views;

import br.com.oblavo.rest.request.SubscriptionRequest;

public interface InterimView extends AbstractView {

    void onVivoSubscription(SubscriptionRequest request);

    void onHeroPtSubscription();

    void onOiSubscription(SubscriptionRequest request);

    void onTimSubscription();

    void onHeroMxSubscription();
}
