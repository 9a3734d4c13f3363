/*
 * Declares paired contracts: a View interface with navigation, finishing and toast callbacks, and
 * an empty Presenter marker for implementers.
 */
package com.galdefen.lib.video.live;

import android.content.Intent;
import android.os.Bundle;

public interface BaseContract {
  interface View {
    void finishWithData(int resultCode, Intent data);

    void finishSelf();

    void go(Class clazz);

    void go(Class clazz, Bundle bundle);

    void goForResult(Class clazz, int requestCode);

    void goForResult(Class clazz, int requestCode, Bundle bundle);

    void toastOnUiThread(String message);

    void onBindPresenter();
  }

  interface Presenter {}
}
