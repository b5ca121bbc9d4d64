/*
 * Receives back-press events and coded activity callbacks carrying an untyped value.
 */
package com.miterio.optimizer.client;

public interface AbstractInterface {
    void onBackPressed();

    void onActivityCallback(int code, Object values);
}
