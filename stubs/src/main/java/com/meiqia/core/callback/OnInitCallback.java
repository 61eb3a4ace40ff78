// Stand-in for Meiqia's OnInitCallback (com.meiqia:meiqiasdk): the end of the SDK's init.
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
