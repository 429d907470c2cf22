/*
 * Handles a switch toggle on the day-editing screen. The constructor's first argument picks the
 * behaviour, the second must be the DayModifyAy and the third the DayDTO being edited. Ordinal 0
 * writes the remind flag and shows or hides the reminder views, and ordinal 1 writes the lunar
 * flag and redraws the date texts.
 */
package unnamed;

import android.widget.CompoundButton;

import com.torvinor.remember.ui.day.modify.DayModifyAy;
import com.torvinor.repository.entity.dto.DayDTO;

public final class DayCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int ordinal;
    public final Object topButtonCallback;
    public final Object topButtonCanceler;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.ordinal;
        if (i == 0) {
            ((DayDTO) this.topButtonCanceler).setIsremind(z);
            ((DayModifyAy) this.topButtonCallback).updateReminderVisibility(Boolean.valueOf(z));
        } else if (i == 1) {
            ((DayDTO) this.topButtonCanceler).setIslunar(z);
            ((DayModifyAy) this.topButtonCallback).refreshDateTexts();
        } else {
            // Any other ordinal throws a NullPointerException.
            throw null;
        }
    }

    public DayCheckedListener(int i, Object obj, Object obj2) {
        this.ordinal = i;
        this.topButtonCallback = obj;
        this.topButtonCanceler = obj2;
    }
}
