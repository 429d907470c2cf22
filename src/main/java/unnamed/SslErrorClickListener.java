/*
 * Dialog button listener that resolves a WebView SSL error through the SslErrorHandler passed to
 * the constructor. Ordinal 0 calls proceed, so the page keeps loading despite the certificate
 * error, and ordinal 1 calls cancel, which stops the load.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslErrorClickListener implements DialogInterface.OnClickListener {
    public final int ordinal;
    public final Object topButtonCallback;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.ordinal;
        if (i2 == 0) {
            ((SslErrorHandler) this.topButtonCallback).proceed();
        } else if (i2 == 1) {
            ((SslErrorHandler) this.topButtonCallback).cancel();
        } else {
            throw null;
        }
    }

    public SslErrorClickListener(int i, Object obj) {
        this.ordinal = i;
        this.topButtonCallback = obj;
    }
}
