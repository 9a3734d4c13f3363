// Stand-in for the ShanYan (Chuanglan) one-click login SDK: click callback of a custom view added
// to the auth page with ShanYanUIConfig.Builder.addCustomView.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
