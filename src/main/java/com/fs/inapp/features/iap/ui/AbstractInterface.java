package com.fs.inapp.features.iap.ui;

public interface AbstractInterface {

    void onBackPressed();

    /**
     * requestCode tells implementers which request the result belongs to; data is untyped, so they
     * must cast it.
     */
    void onActivityCallback(int requestCode, Object data);

}
