/*
 * Refreshes app state through one shared Runnable instance per action, ACTION_0 to ACTION_10, each
 * holding the ordinal that matches its suffix. Most actions only call notifyDayChanged with the
 * application context. Others also post a BusEvent on the default EventBus so subscribers rebuild
 * the home shortcut or the festival list, and the last two also refresh reminders. The ordinal is
 * the only state kept, so an instance can be run any number of times.
 */
package unnamed;

import app.festival.AppReminderHelper;
import app.festival.FestivalDays;
import app.bus.BusEvent;
import com.torvinor.center.AppData;
import kit.android.ext.NotifyExtKt;
import org.greenrobot.eventbus.EventBus;

public final class RefreshTask implements Runnable {
    public static final RefreshTask ACTION_0;
    public static final RefreshTask ACTION_1;
    public static final RefreshTask ACTION_10;
    public static final RefreshTask ACTION_2;
    public static final RefreshTask ACTION_3;
    public static final RefreshTask ACTION_4;
    public static final RefreshTask ACTION_5;
    public static final RefreshTask ACTION_6;
    public static final RefreshTask ACTION_7;
    public static final RefreshTask ACTION_8;
    public static final RefreshTask ACTION_9;
    // Selects which refresh action run() performs.
    public final int ordinal;

    static {
        ACTION_0 = new RefreshTask(0);
        ACTION_1 = new RefreshTask(1);
        ACTION_2 = new RefreshTask(2);
        ACTION_3 = new RefreshTask(3);
        ACTION_4 = new RefreshTask(4);
        ACTION_5 = new RefreshTask(5);
        ACTION_6 = new RefreshTask(6);
        ACTION_7 = new RefreshTask(7);
        ACTION_8 = new RefreshTask(8);
        ACTION_9 = new RefreshTask(9);
        ACTION_10 = new RefreshTask(10);
    }

    public RefreshTask(int i) {
        this.ordinal = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.ordinal) {
            // Cases 0, 1, 2, 4, 5 and 8 are identical and send only the day-change notification.
            case 0:
                NotifyExtKt.notifyDayChanged(AppData.context);
                return;
            case 1:
                NotifyExtKt.notifyDayChanged(AppData.context);
                return;
            case 2:
                NotifyExtKt.notifyDayChanged(AppData.context);
                return;
            case 3: {
                // Only case 3 posts a shortcut refresh, and it skips the day-change notification.
                // The empty string and null fill the event's other two fields.
                BusEvent event = new BusEvent<>(BusEvent.EventCode.REFRESH_HOME_SHORT_CUT.getCode(), "", null);
                EventBus.getDefault().post(event);
                return;
            }
            case 4:
                NotifyExtKt.notifyDayChanged(AppData.context);
                return;
            case 5:
                NotifyExtKt.notifyDayChanged(AppData.context);
                return;
            case 6: {
                // Cases 6 and 7 are identical: they request a full festival list rebuild, then
                // notify the day change.
                BusEvent event = new BusEvent<>(BusEvent.EventCode.REFRESH_FESTIVAL_LIST.getCode(), "", null);
                EventBus.getDefault().post(event);
                NotifyExtKt.notifyDayChanged(AppData.context);
                return;
            }
            case 7: {
                BusEvent event = new BusEvent<>(BusEvent.EventCode.REFRESH_FESTIVAL_LIST.getCode(), "", null);
                EventBus.getDefault().post(event);
                NotifyExtKt.notifyDayChanged(AppData.context);
                return;
            }
            case 8:
                NotifyExtKt.notifyDayChanged(AppData.context);
                return;
            case 9: {
                // Cases 9 and 10 are identical. Visible days are computed here, before the event
                // that asks subscribers to use the cached list is posted.
                FestivalDays.INSTANCE.getVisibleDays(false);
                BusEvent event = new BusEvent<>(BusEvent.EventCode.REFRESH_FESTIVAL_LIST_USE_CACHE.getCode(), "", null);
                EventBus.getDefault().post(event);
                NotifyExtKt.notifyDayChanged(AppData.context);
                // Reminders are refreshed last, after the notification and the event.
                AppReminderHelper.INSTANCE.refreshReminders();
                return;
            }
            case 10: {
                FestivalDays.INSTANCE.getVisibleDays(false);
                BusEvent event = new BusEvent<>(BusEvent.EventCode.REFRESH_FESTIVAL_LIST_USE_CACHE.getCode(), "", null);
                EventBus.getDefault().post(event);
                NotifyExtKt.notifyDayChanged(AppData.context);
                AppReminderHelper.INSTANCE.refreshReminders();
                return;
            }
            default:
                // An ordinal outside 0 to 10 throws a NullPointerException.
                throw null;
        }
    }
}
