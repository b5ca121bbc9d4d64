/*
 * Closes itself as soon as it is created or resumed. On Lollipop and later it also removes its
 * task from recents; older versions fall back to a plain finish, because finishAndRemoveTask needs
 * API 21.
 */
package com.miterio.optimizer.client.features.applock.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import yml.com.baselibrary.BaseActivity;

public final class AppLockExitActivity extends BaseActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    finishIfNot();
  }

  @Override
  protected void onResume() {
    super.onResume();
    finishIfNot();
  }

  private void finishIfNot() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      finishAndRemoveTask();
    } else {
      finish();
    }
  }
}
