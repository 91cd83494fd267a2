/*
 * Small working replacement for Apache Cordova's PluginResult (see GUIDE.md "Cordova"): a status
 * (same numbers as cordova.js uses) and a message kept as JSON text.
 */
package org.apache.cordova;

import org.json.JSONObject;

public class PluginResult {

    public enum Status {
        NO_RESULT(0), OK(1), CLASS_NOT_FOUND_EXCEPTION(2), INVALID_ACTION(7), JSON_EXCEPTION(8), ERROR(9);

        final int code;

        Status(int code) {
            this.code = code;
        }
    }

    private final Status status;
    private final String encodedMessage;

    public PluginResult(Status status) {
        this(status, "null", true);
    }

    public PluginResult(Status status, JSONObject message) {
        this(status, message.toString(), true);
    }

    public PluginResult(Status status, String message) {
        this(status, JSONObject.quote(message), true);
    }

    private PluginResult(Status status, String encodedMessage, boolean encoded) {
        this.status = status;
        this.encodedMessage = encodedMessage;
    }

    public int getStatus() {
        return status.code;
    }

    /** The message as JSON text. */
    public String getMessage() {
        return encodedMessage;
    }
}
