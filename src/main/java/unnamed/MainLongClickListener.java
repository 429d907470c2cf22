/*
 * Long-press handler for the main screen whose action depends on the ordinal. Ordinal 0 opens a
 * RenreZaBarDialog over the MainAy passed as the third constructor argument, while 1 and 2 both
 * invoke the OpenDayModifyAction passed there.
 */
package unnamed;

import android.view.View;

import app.main.actions.OpenDayModifyAction;
import com.torvinor.remember.ui.main.MainAy;
import com.torvinor.remember.views.RenreZaBarDialog;

public final class MainLongClickListener implements View.OnLongClickListener {
    public final int ordinal;
    public final Object topButtonCanceler;
    public final Object topButtonCallback;

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int i = this.ordinal;
        if (i == 0) {
            new RenreZaBarDialog().showInActivity((MainAy) this.topButtonCallback);
            // Returning true marks the long press as consumed, so no click follows it.
            return true;
        } else if (i == 1) {
            ((OpenDayModifyAction) this.topButtonCallback).invoke();
            return true;
        } else if (i == 2) {
            ((OpenDayModifyAction) this.topButtonCallback).invoke();
            return true;
        } else {
            // Other ordinals throw a NullPointerException.
            throw null;
        }
    }

    public MainLongClickListener(int i, Object obj, Object obj2) {
        this.ordinal = i;
        this.topButtonCanceler = obj;
        this.topButtonCallback = obj2;
    }
}
