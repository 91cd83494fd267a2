/*
 * Cordova plugin that moves page-view statistics between the native GMClick tracker and page
 * script in both directions. Both actions answer through the success callback with a "result"
 * field of "0" or "1", so script must read that field rather than rely on success versus error.
 */
package com.cyroza.ecmall.core.wap.plugins;

import com.cyroza.ecmall.core.wap.utils.CommonUtils;
import com.cyroza.ganalytics.GMClick;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class Statistics extends CordovaPlugin {

	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
		if ("sendNativeStatisticsToH5".equals(action)) {
			String json = GMClick.sendPVJsonToJS(cordova.getActivity());
			JSONObject obj = new JSONObject();
			obj.put("result", "0");
			// String concatenation turns a null from the tracker into the text "null" instead of
			// dropping the field.
			obj.put("statistics", "" + json);
			callbackContext.success(obj);
		} else if ("sendH5StatisticsToNative".equals(action)) {
			// optJSONObject gives null when the first argument is missing or not an object, and
			// optString then gives an empty string when "statistics" is absent.
			JSONObject obj = args.optJSONObject(0);
			if(obj != null) {
				String data = obj.optString("statistics");
				try {
					GMClick.getPVJsonFromJS(cordova.getActivity(), data);
					callbackContext.successJsonString(CommonUtils.stringToJson("result", "0"));
				} catch (Exception e) {
					e.printStackTrace();
					callbackContext.successJsonString(CommonUtils.stringToJson("result", "1"));
				}
			} else {
				callbackContext.successJsonString(CommonUtils.stringToJson("result", "1"));
			}
		} else {
			// Any other action name is left to the base CordovaPlugin.
			return super.execute(action, args, callbackContext);
		}
		return true;
	}
}
