/*
 * Small working replacement for Apache Cordova's CordovaInterface (the code calls a modified
 * Cordova fork that cannot be had; see GUIDE.md "Cordova"): only getActivity(), which the
 * plugins call.
 */
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {
    Activity getActivity();
}
