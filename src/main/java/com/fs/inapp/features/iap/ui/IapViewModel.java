package com.fs.inapp.features.iap.ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.fs.inapp.features.iap.network.api.Resource;
import com.fs.inapp.features.iap.provider.IapModel;
import com.fs.inapp.features.iap.repository.iap.Security;
import com.fs.inapp.features.iap.repository.interactor.IapInteractor;
import com.fs.inapp.features.iap.repository.interactor.InteractorMultiOffer;
import com.fs.inapp.features.iap.repository.interactor.InteractorSubscriptions;
import com.fs.inapp.features.iap.repository.interactor.InteractorSubscriptionsModel;
import com.fs.inapp.features.iap.ui.models.OfferButton;
import com.fs.inapp.features.iap.ui.models.Page;
import com.fs.inapp.features.iap.ui.multioffers.MultiOfferModel;
import com.fs.inapp.features.iap.util.dialog.PurchaseType;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The purchase screens' state: start (owned subscription to recover, or products to offer), purchase, recovery and
 * the remote offers. Results arrive through the LiveData the screens observe.
 */
public class IapViewModel extends ViewModel {

  private final IapInteractor iapInteractor;
  private final MutableLiveData<Resource<IapStartModel>> startLiveData = new MutableLiveData<>();
  private final MutableLiveData<Resource<PurchaseType>> purchaseLiveData = new MutableLiveData<>();
  private final MutableLiveData<Resource<InteractorMultiOffer>> multiRemoteOffersLiveData = new MutableLiveData<>();

  private IapModel iapModel;
  private List<SkuDetails> skuDetails = new ArrayList<>();
  private List<Purchase> purchases = new ArrayList<>();
  private MultiOfferModel multiOfferModel;

  public IapViewModel(IapInteractor iapInteractor) {
    this.iapInteractor = iapInteractor;
  }

  public LiveData<Resource<IapStartModel>> startObs() {
    return startLiveData;
  }

  public LiveData<Resource<PurchaseType>> getPurchaseLiveData() {
    return purchaseLiveData;
  }

  public LiveData<Resource<InteractorMultiOffer>> getMultiRemoteOffersObs() {
    return multiRemoteOffersLiveData;
  }

  public MultiOfferModel getMultiOfferModel() {
    return multiOfferModel;
  }

  /** Owned subscription: RECOVER; else the products of the offer: PURCHASE. */
  public void startIap(IapModel model) {
    iapModel = model;
    startLiveData.postValue(Resource.Companion.loading(null));
    iapInteractor.getSubscriptions(skuList(), result -> {
      InteractorSubscriptionsModel data = result.getData();
      switch (result.getStatus()) {
        case SUCCESS:
          if (data.getInteractorSubscriptions() == InteractorSubscriptions.SUBSCRIBED) {
            purchases = data.getPurchases();
            startLiveData.postValue(Resource.Companion.success(new IapStartModel(IapStates.RECOVER, null)));
          } else {
            skuDetails = data.getSkuDetails() != null ? data.getSkuDetails() : new ArrayList<>();
            startLiveData.postValue(Resource.Companion.success(new IapStartModel(IapStates.PURCHASE, skuDetails)));
          }
          break;
        default:
          startLiveData.postValue(Resource.Companion.error(result.getMessage(), null));
      }
      return Unit.INSTANCE;
    });
  }

  /** Buys the offer's subscription (the first product). */
  public void startPurchase() {
    if (skuDetails.isEmpty()) {
      purchaseLiveData.postValue(Resource.Companion.error("No product to purchase", null));
      return;
    }
    purchase(skuDetails.get(0));
  }

  /** Buys the product a multi-offer button names. */
  public void startPurchase(String productId) {
    for (SkuDetails details : skuDetails) {
      if (details.getSku().equals(productId)) {
        purchase(details);
        return;
      }
    }
    purchaseLiveData.postValue(Resource.Companion.error("Product " + productId + " not found", null));
  }

  private void purchase(SkuDetails details) {
    purchaseLiveData.postValue(Resource.Companion.loading(null));
    iapInteractor.startPurchase(iapModel.getFirebaseToken(), details, result -> {
      postPurchase(result, PurchaseType.PURCHASE);
      return Unit.INSTANCE;
    });
  }

  /** Registers the subscription the account already owns with the server. */
  public void recoverPurchase() {
    purchaseLiveData.postValue(Resource.Companion.loading(null));
    iapInteractor.recoverPurchase(iapModel.getFirebaseToken(), purchases.get(0), result -> {
      postPurchase(result, PurchaseType.RECOVER);
      return Unit.INSTANCE;
    });
  }

  private void postPurchase(Resource<?> result, PurchaseType type) {
    switch (result.getStatus()) {
      case SUCCESS:
        purchaseLiveData.postValue(Resource.Companion.success(type));
        break;
      case ERROR:
        purchaseLiveData.postValue(Resource.Companion.error(result.getMessage(), null));
        break;
      default:
        purchaseLiveData.postValue(Resource.Companion.loading(null));
    }
  }

  public void getMultiRemoteOffers(String link) {
    iapInteractor.getMultiRemoteOffers(link, result -> {
      InteractorMultiOffer data = result.getData();
      multiOfferModel = new MultiOfferModel(data != null ? data.getOffer() : null);
      multiRemoteOffersLiveData.postValue(result);
      return Unit.INSTANCE;
    });
  }

  /** The subscription of the offer, and the products the remote offers' buttons name. */
  private List<String> skuList() {
    List<String> skus = new ArrayList<>(Security.INSTANCE.getSkuListSubs());
    if (multiOfferModel != null && multiOfferModel.getRemote() != null && multiOfferModel.getRemote().getPages() != null) {
      for (Page page : multiOfferModel.getRemote().getPages()) {
        if (page.getButtons() == null) {
          continue;
        }
        for (OfferButton button : page.getButtons()) {
          if (button.getButtonId() != null && !skus.contains(button.getButtonId())) {
            skus.add(button.getButtonId());
          }
        }
      }
    }
    return skus;
  }
}
