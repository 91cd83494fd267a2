/*
 * Small working replacement for Apache Cordova's CordovaArgs (see GUIDE.md "Cordova"): the
 * arguments of one plugin call, a JSON array, read by index.
 */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class CordovaArgs {
    private final JSONArray baseArgs;

    public CordovaArgs(JSONArray args) {
        this.baseArgs = args;
    }

    public JSONObject optJSONObject(int index) {
        return baseArgs.optJSONObject(index);
    }

    public int optInt(int index) {
        return baseArgs.optInt(index);
    }

    public String optString(int index) {
        return baseArgs.optString(index);
    }
}
