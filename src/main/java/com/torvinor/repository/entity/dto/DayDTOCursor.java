/*
 * Writes a DayDTO into an ObjectBox store by feeding its properties to the native cursor in six
 * collect calls. Each call carries a fixed mix of slots: collect400000 takes four strings, and
 * collect313311 takes three strings, one byte array, three longs, three ints, one float and one
 * double. A nullable field whose value is null gets property id 0, so its slot is skipped, while
 * primitive fields are always written. Only the final call carries the entity's oid, and the id it
 * returns is written back into the entity.
 */
package com.torvinor.repository.entity.dto;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

public final class DayDTOCursor extends Cursor<DayDTO> {
    /**
     * Shared with DayDTO_, it reads the oid that serves as the store key.
     */
    private static final DayDTO_.DayDTOIdGetter ID_GETTER = DayDTO_.__ID_GETTER;
    /**
     * Each __ID_ constant caches a numeric property id from DayDTO_, for example 3 for title and
     * 45 for end_time, so put never has to touch the Property objects.
     */
    private static final int __ID_advanced_days = DayDTO_.advanced_days.id;
    private static final int __ID_background_setting = DayDTO_.background_setting.id;
    private static final int __ID_background_url = DayDTO_.background_url.id;
    private static final int __ID_color_type = DayDTO_.color_type.id;
    private static final int __ID_cover_setting = DayDTO_.cover_setting.id;
    private static final int __ID_cover_url = DayDTO_.cover_url.id;
    private static final int __ID_create_time = DayDTO_.create_time.id;
    private static final int __ID_end_time = DayDTO_.end_time.id;
    private static final int __ID_hide_desktop = DayDTO_.hide_desktop.id;
    private static final int __ID_id = DayDTO_.id.id;
    private static final int __ID_isarchived = DayDTO_.isarchived.id;
    private static final int __ID_isdelete = DayDTO_.isdelete.id;
    private static final int __ID_isremind = DayDTO_.isremind.id;
    private static final int __ID_istop = DayDTO_.istop.id;
    private static final int __ID_islunar = DayDTO_.islunar.id;
    private static final int __ID_left_day_format = DayDTO_.left_day_format.id;
    private static final int __ID_modify_num = DayDTO_.modify_num.id;
    private static final int __ID_modify_time = DayDTO_.modify_time.id;
    private static final int __ID_recycle = DayDTO_.recycle.id;
    private static final int __ID_recycle_end_date = DayDTO_.recycle_end_date.id;
    private static final int __ID_recycle_end_num = DayDTO_.recycle_end_num.id;
    private static final int __ID_recycle_num = DayDTO_.recycle_num.id;
    private static final int __ID_remark = DayDTO_.remark.id;
    private static final int __ID_reminder_mode = DayDTO_.reminder_mode.id;
    private static final int __ID_reminder_special = DayDTO_.reminder_special.id;
    private static final int __ID_reminder_time = DayDTO_.reminder_time.id;
    private static final int __ID_show_notification = DayDTO_.show_notification.id;
    private static final int __ID_sync = DayDTO_.sync.id;
    private static final int __ID_target_time = DayDTO_.target_time.id;
    private static final int __ID_title = DayDTO_.title.id;
    private static final int __ID_uid = DayDTO_.uid.id;
    private static final int __ID_weight = DayDTO_.weight.id;

    /**
     * tx and cursor go straight to the base Cursor, which holds the native handle that the collect
     * calls write through.
     */
    public DayDTOCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DayDTO_.__INSTANCE, boxStore);
    }

    /**
     * Delegates to DayDTOIdGetter, so the result is the long oid, not the string id field.
     */
    @Override
    public final long getId(DayDTO entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Returns the id the store keeps the object under; an object whose oid is 0 is treated as new
     * and receives a fresh id.
     */
    @Override
    public final long put(DayDTO entity) {
        String entityId = entity.getId();
        // For example, a null id gives propertyId1 = 0, so the first string slot is ignored and no
        // id value is stored.
        int propertyId1 = entityId != null ? __ID_id : 0;
        String title = entity.getTitle();
        int propertyId2 = title != null ? __ID_title : 0;
        String uid = entity.getUid();
        int propertyId3 = uid != null ? __ID_uid : 0;
        String modifyTime = entity.getModify_time();
        int propertyId4 = modifyTime != null ? __ID_modify_time : 0;
        // Flag 1 opens this object's write, and the id argument stays 0 because the key is passed
        // only on the final call.
        Cursor.collect400000(this.cursor, 0, 1, propertyId1, entityId, propertyId2, title, propertyId3, uid, propertyId4, modifyTime);
        String createTime = entity.getCreate_time();
        int propertyId5 = createTime != null ? __ID_create_time : 0;
        String targetTime = entity.getTarget_time();
        int propertyId6 = targetTime != null ? __ID_target_time : 0;
        String endTime = entity.getEnd_time();
        int propertyId7 = endTime != null ? __ID_end_time : 0;
        String remark = entity.getRemark();
        int propertyId8 = remark != null ? __ID_remark : 0;
        // Flag 0 marks a middle call that only appends more values to the object being built.
        Cursor.collect400000(this.cursor, 0, 0, propertyId5, createTime, propertyId6, targetTime, propertyId7, endTime, propertyId8, remark);
        String reminderTime = entity.getReminder_time();
        int propertyId9 = reminderTime != null ? __ID_reminder_time : 0;
        String reminderSpecial = entity.getReminder_special();
        int propertyId10 = reminderSpecial != null ? __ID_reminder_special : 0;
        String coverUrl = entity.getCover_url();
        int propertyId11 = coverUrl != null ? __ID_cover_url : 0;
        String recycleEndDate = entity.getRecycle_end_date();
        int propertyId12 = recycleEndDate != null ? __ID_recycle_end_date : 0;
        Cursor.collect400000(this.cursor, 0, 0, propertyId9, reminderTime, propertyId10, reminderSpecial, propertyId11, coverUrl, propertyId12, recycleEndDate);
        String backgroundUrl = entity.getBackground_url();
        int propertyId13 = backgroundUrl != null ? __ID_background_url : 0;
        String coverSetting = entity.getCover_setting();
        int propertyId14 = coverSetting != null ? __ID_cover_setting : 0;
        String backgroundSetting = entity.getBackground_setting();
        int propertyId15 = backgroundSetting != null ? __ID_background_setting : 0;
        Integer recycleNum = entity.getRecycle_num();
        int propertyId16 = recycleNum != null ? __ID_recycle_num : 0;
        Integer advancedDays = entity.getAdvanced_days();
        int propertyId17 = advancedDays != null ? __ID_advanced_days : 0;
        Integer reminderMode = entity.getReminder_mode();
        // The byte-array slot is empty. The three long slots hold modify_num, color_type and
        // recycle, which are primitive and so always written. The three int slots hold the
        // nullable recycle_num, advanced_days and reminder_mode, and intValue is called only when
        // the matching id is non-zero, so a null is never unboxed.
        Cursor.collect313311(
                this.cursor, 0, 0, propertyId13, backgroundUrl, propertyId14, coverSetting, propertyId15, backgroundSetting,
                0, null, __ID_modify_num, (long) entity.getModify_num(), __ID_color_type, (long) entity.getColor_type(),
                __ID_recycle, (long) entity.getRecycle(), propertyId16, propertyId16 != 0 ? recycleNum.intValue() : 0,
                propertyId17, propertyId17 != 0 ? advancedDays.intValue() : 0,
                reminderMode != null ? __ID_reminder_mode : 0,
                reminderMode != null ? reminderMode.intValue() : 0, 0, 0.0f, 0, 0.0d
        );
        Integer recycleEndNum = entity.getRecycle_end_num();
        int propertyId18 = recycleEndNum != null ? __ID_recycle_end_num : 0;
        Integer weight = entity.getWeight();
        int propertyId19 = weight != null ? __ID_weight : 0;
        Integer leftDayFormat = entity.getLeft_day_format();
        // This call has no strings. The long slots take the nullable recycle_end_num, weight and
        // left_day_format, and the int slots take the primitive islunar, isdelete and isarchived
        // encoded as 1 or 0.
        Cursor.collect313311(
                this.cursor, 0, 0, 0, null, 0, null, 0, null,
                0, null, propertyId18, propertyId18 != 0 ? (long) recycleEndNum.intValue() : 0,
                propertyId19, propertyId19 != 0 ? (long) weight.intValue() : 0,
                leftDayFormat != null ? __ID_left_day_format : 0, leftDayFormat != null ? (long) leftDayFormat.intValue() : 0,
                __ID_islunar, entity.getIslunar() ? 1 : 0, __ID_isdelete, entity.getIsdelete() ? 1 : 0,
                __ID_isarchived, entity.getIsarchived() ? 1 : 0,
                0, 0.0f, 0, 0.0d
        );
        Boolean isTop = entity.getIstop();
        // A null Boolean is skipped, but a present false is still written as 0, so null and false
        // stay distinct in storage.
        int propertyId20 = isTop != null ? __ID_istop : 0;
        Boolean isRemind = entity.getIsremind();
        int propertyId21 = isRemind != null ? __ID_isremind : 0;
        Boolean hideDesktop = entity.getHide_desktop();
        int propertyId22 = hideDesktop != null ? __ID_hide_desktop : 0;
        // Flag 2 completes the object and passes entity.getOid(). sync and show_notification fill
        // the long slots, and the three nullable flags fill the int slots, each written only when
        // its id is non-zero.
        long id = Cursor.collect313311(
                this.cursor, entity.getOid(), 2, 0, null, 0, null, 0, null,
                0, null, __ID_sync, entity.getSync() ? 1 : 0,
                __ID_show_notification, entity.getShow_notification() ? 1 : 0,
                propertyId20, propertyId20 != 0 && isTop.booleanValue() ? 1 : 0,
                propertyId21, propertyId21 != 0 && isRemind.booleanValue() ? 1 : 0,
                propertyId22, propertyId22 != 0 && hideDesktop.booleanValue() ? 1 : 0,
                0, 0, 0, 0.0f, 0, 0.0d
        );
        // Writing the id back means a second put of the same instance updates the stored object
        // instead of inserting another.
        entity.setOid(id);
        return id;
    }

    /**
     * Supplies DayDTOCursor instances, and DayDTO_ exposes one shared Factory through
     * getCursorFactory.
     */
    public static final class Factory implements CursorFactory<DayDTO> {
        @Override
        public Cursor<DayDTO> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DayDTOCursor(tx, cursor, boxStore);
        }
    }
}
