// Stand-in for Meiqia's OnRegisterDeviceTokenCallback (com.meiqia:meiqiasdk): the end of a push token registration.
package com.meiqia.core.callback;

public interface OnRegisterDeviceTokenCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
