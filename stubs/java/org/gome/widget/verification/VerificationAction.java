/* Small working replacement for the verification-code box library (org.gome.widget.verification),
 * which cannot be had here: only the members the login code calls. */
package org.gome.widget.verification;

public interface VerificationAction {
    void setFigures(int figures);

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {
        void onVerCodeChanged(CharSequence newVerCode, int start, int before, int count);

        void onInputCompleted(CharSequence newVerText);
    }
}
