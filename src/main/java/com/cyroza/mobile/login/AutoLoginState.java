package com.cyroza.mobile.login;

/**
 * Outcome passed to an AutoLoginListener by LoginManager.autoLogin: SUC, ERR or FAIL.
 */
public enum AutoLoginState {
    SUC,
    ERR,
    FAIL
}
