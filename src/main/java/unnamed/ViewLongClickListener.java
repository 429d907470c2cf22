/*
 * Long-press handler for the Main3Ay screen. Ordinal 0 opens a RenreZaBarDialog over the Main3Ay
 * passed as the third constructor argument, and ordinal 1 invokes the AddDayAction passed there
 * instead.
 */
package unnamed;

import android.view.View;

import app.main.actions2.AddDayAction;
import com.torvinor.remember.ui.main3.Main3Ay;
import com.torvinor.remember.views.RenreZaBarDialog;

public final class ViewLongClickListener implements View.OnLongClickListener {
    public final int ordinal;
    public final Object topButtonCanceler;
    public final Object topButtonCallback;

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int i = this.ordinal;
        if (i == 0) {
            new RenreZaBarDialog().showInActivity((Main3Ay) this.topButtonCallback);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        } else if (i == 1) {
            ((AddDayAction) this.topButtonCallback).invoke();
            return true;
        } else {
            // Other ordinals throw a NullPointerException.
            throw null;
        }
    }

    public ViewLongClickListener(int i, Object obj, Object obj2) {
        this.ordinal = i;
        this.topButtonCanceler = obj;
        this.topButtonCallback = obj2;
    }
}
