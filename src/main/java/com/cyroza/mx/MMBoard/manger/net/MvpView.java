/*
 * Screen callbacks for a loading state, a JSON result, a failure message or an error.
 */
package com.cyroza.mx.MMBoard.manger.net;

import org.json.JSONObject;

public interface MvpView {
    void showLoading();

    void hideLoading();

    void showData(JSONObject data);

    void showFailureMessage(String msg);

    void showErrorMessage();
}
