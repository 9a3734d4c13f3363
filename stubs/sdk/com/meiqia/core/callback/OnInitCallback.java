/*
 * Stands in for the Meiqia customer-service SDK's init callback (com.meiqia.core.callback; the SDK is not served and
 * its chat service can't be had): told whether MQConfig.init succeeded.
 */
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
