/*
 * Small working replacement for Apache Cordova's CordovaWebView (see GUIDE.md "Cordova"): the
 * activity's web view (loadUrl, back history) and the plugin bridge. A page's plugin call
 * (service, action, callback id, JSON arguments) reaches exec, through the "_cordovaNative"
 * JavaScript interface or directly; exec runs the CordovaPlugin that res/xml/config.xml names for
 * the service, and each answer goes back to the page as cordova.callbackFromNative(...).
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CordovaWebView {
    private static final String TAG = "CordovaWebView";
    private final SystemWebViewEngine engine;
    private final CordovaInterface cordova;
    private final Map<String, String> pluginClasses = new HashMap<>();
    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<>();

    public CordovaWebView(SystemWebViewEngine engine, CordovaInterface cordova) {
        this.engine = engine;
        this.cordova = cordova;
        readConfig(cordova.getActivity());
        engine.getView().addJavascriptInterface(this, "_cordovaNative");
    }

    /** Reads the feature name to plugin class pairs of res/xml/config.xml. */
    private void readConfig(Activity activity) {
        int id = activity.getResources().getIdentifier("config", "xml", activity.getPackageName());
        if (id == 0) {
            return;
        }
        try {
            XmlResourceParser xml = activity.getResources().getXml(id);
            String service = null;
            for (int e = xml.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
                if (e == XmlPullParser.START_TAG && "feature".equals(xml.getName())) {
                    service = xml.getAttributeValue(null, "name");
                } else if (e == XmlPullParser.START_TAG && "param".equals(xml.getName()) && service != null
                        && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    // Only the android-package param is read; a plugin whose feature sets the
                    // onload param, which Cordova creates at startup, is still created here only
                    // on its first call.
                    pluginClasses.put(service, xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "config.xml", e);
        }
    }

    public View getView() {
        return engine.getView();
    }

    public void loadUrl(String url) {
        engine.getView().loadUrl(url);
    }

    public String getUrl() {
        return engine.getView().getUrl();
    }

    public boolean canGoBack() {
        return engine.getView().canGoBack();
    }

    public boolean backHistory() {
        if (engine.getView().canGoBack()) {
            engine.getView().goBack();
            return true;
        }
        return false;
    }

    public void clearHistory() {
        engine.getView().clearHistory();
    }

    /** A page's plugin call; the answer comes back through the callback id. */
    @JavascriptInterface
    public void exec(String service, String action, String callbackId, String arguments) {
        // Cordova's own bridge exec takes a bridge secret as its first argument and refuses a call
        // whose secret does not match; this one takes no secret and runs any call that reaches it.
        CallbackContext callbackContext = new CallbackContext(callbackId, this);
        try {
            CordovaPlugin plugin = getPlugin(service);
            if (plugin == null) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
            } else if (!plugin.execute(action, new CordovaArgs(new JSONArray(arguments)), callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (Exception e) {
            Log.e(TAG, "exec " + service + "." + action, e);
            // Every exception, not only a JSON error, is answered as JSON_EXCEPTION; Cordova
            // answers other exceptions with an ERROR result.
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, String.valueOf(e.getMessage())));
        }
    }

    private synchronized CordovaPlugin getPlugin(String service) throws Exception {
        CordovaPlugin plugin = plugins.get(service);
        String className = pluginClasses.get(service);
        if (plugin == null && className != null) {
            plugin = (CordovaPlugin) Class.forName(className).newInstance();
            plugin.initialize(cordova, this);
            plugins.put(service, plugin);
        }
        return plugin;
    }

    void sendPluginResult(PluginResult result, String callbackId) {
        boolean ok = result.getStatus() == PluginResult.Status.OK.code
                || result.getStatus() == PluginResult.Status.NO_RESULT.code;
        final String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + ok + ","
                + result.getStatus() + ",[" + result.getMessage() + "],false);";
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engine.getView().evaluateJavascript(js, null);
            }
        });
    }

    public void handleDestroy() {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
        engine.getView().destroy();
    }

    public SystemWebViewEngine getEngine() {
        return engine;
    }
}
