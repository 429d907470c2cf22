/*
 * Observes a LiveData of message strings and shows each non-blank one as a short, styled Snackbar
 * on the activity passed to the constructor. Ordinal 0 anchors the Snackbar on the activity's
 * content view, found directly, and ordinal 1 reaches the same content view through the window's
 * decor view. Null or blank values are ignored, so clearing the message shows nothing.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;

import lib.util.ext.SnackbarExtKt;
import kotlin.text.StringsKt;

public final class MessageObserver<T> implements Observer {
    public final int ordinal;
    public final Object topButtonCallback;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object t) {
        int i = this.ordinal;
        if (i == 0) {
            String str = (String) t;
            if (!(str == null || StringsKt.isBlank(str))) {
                AppCompatActivity activity = (AppCompatActivity) this.topButtonCallback;
                SnackbarExtKt.showStyled(Snackbar.make(activity.findViewById(android.R.id.content), str, Snackbar.LENGTH_SHORT));
            }
        } else if (i == 1) {
            String str2 = (String) t;
            if (!(str2 == null || StringsKt.isBlank(str2))) {
                AppCompatActivity appCompatActivity = (AppCompatActivity) this.topButtonCallback;
                Window window = appCompatActivity.getWindow();
                // -1 is the value of Snackbar.LENGTH_SHORT.
                Snackbar make = Snackbar.make((ViewGroup) window.getDecorView().findViewById(android.R.id.content), str2, -1);
                SnackbarExtKt.showStyled(make);
            }
        } else {
            // Other ordinals throw a NullPointerException.
            throw null;
        }
    }

    public MessageObserver(int i, Object obj) {
        this.ordinal = i;
        this.topButtonCallback = obj;
    }
}
