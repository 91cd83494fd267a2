/* Stand-in for the QQ SDK (com.tencent.tauth), which cannot be had here: only the members the
 * login code calls. */
/*
 * Plain stand-in for the QQ SDK (com.tencent.tauth, cannot be had): the sign-in listener.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
