/*
 * Small working replacement for the modified Cordova fork's CallbackContext (see GUIDE.md
 * "Cordova"): answers one plugin call back to the page, once. successJsonString/errorJsonString
 * (fork members) answer with a JSON object given as text.
 */
package org.apache.cordova;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void sendPluginResult(PluginResult pluginResult) {
        synchronized (this) {
            if (finished) {
                return;
            }
            // Every result closes the call, and any later one is dropped without a word; Cordova's
            // version leaves the call open for a result marked to keep its callback and logs a
            // warning for an extra one.
            finished = true;
        }
        webView.sendPluginResult(pluginResult, callbackId);
    }

    public void success(JSONObject message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void success(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void error(JSONObject message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }

    public void successJsonString(String json) {
        jsonString(PluginResult.Status.OK, json);
    }

    public void errorJsonString(String json) {
        jsonString(PluginResult.Status.ERROR, json);
    }

    private void jsonString(PluginResult.Status status, String json) {
        try {
            sendPluginResult(new PluginResult(status, new JSONObject(json)));
        } catch (JSONException e) {
            sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, e.getMessage()));
        }
    }
}
