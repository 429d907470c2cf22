// Stand-in for FingerprintIdentify (com.wei.android.lib:fingerprintidentify is not served). A fingerprint reader is a
// device that is not rebuilt here: this one reports no fingerprint hardware, so no check ever starts.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {
    public FingerprintIdentify(Context context) {
    }

    public void setSupportAndroidL(boolean supportAndroidL) {
    }

    public void setExceptionListener(BaseFingerprint.ExceptionListener listener) {
    }

    public void init() {
    }

    /** No hardware, so never enabled. */
    public boolean isFingerprintEnable() {
        return false;
    }

    /** Nothing to identify with: the listener is never called, as the library does when fingerprints are not enabled. */
    public void startIdentify(int maxAvailableTimes, BaseFingerprint.IdentifyListener listener) {
    }

    public void cancelIdentify() {
    }
}
