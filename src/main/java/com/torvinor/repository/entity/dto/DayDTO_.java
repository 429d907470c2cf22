/*
 * Describes the DayDTO entity to ObjectBox: its database name, its numeric entity id, a Property
 * for each of its 33 fields, the key property, and the factory and id getter the store uses to
 * write and identify objects. DayDTOCursor reads each property's id from here, so the two classes
 * must agree on every id. Static fields are built in source order: __INSTANCE is created before
 * the properties that reference it, and the static block assembles the property array after all of
 * them exist.
 */
package com.torvinor.repository.entity.dto;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DayDTO_ implements EntityInfo<DayDTO> {
    /**
     * Filled in the static block, where position i holds the property whose ordinal is i.
     */
    public static final Property<DayDTO>[] __ALL_PROPERTIES;
    public static final CursorFactory<DayDTO> __CURSOR_FACTORY = new DayDTOCursor.Factory();
    public static final String __DB_NAME = "DayDTO";
    public static final String __ENTITY_NAME = "DayDTO";
    /**
     * Matches the literal that getEntityId returns.
     */
    public static final int __ENTITY_ID = 1;
    public static final Class<DayDTO> __ENTITY_CLASS = DayDTO.class;
    public static final Property<DayDTO> __ID_PROPERTY;
    public static final DayDTOIdGetter __ID_GETTER = new DayDTOIdGetter();
    /**
     * This must be initialised before the Property fields below, because each one passes it as its
     * owning entity, and a later position would hand them null.
     */
    public static final DayDTO_ __INSTANCE = new DayDTO_();
    /**
     * The arguments are the entity info, the ordinal (the index in __ALL_PROPERTIES), the property
     * id that DayDTOCursor writes under, the Java type and the name; advanced_days sits at index
     * 20 with id 30.
     */
    public static final Property<DayDTO> advanced_days = new Property<>(__INSTANCE, 20, 30, Integer.class, "advanced_days");
    public static final Property<DayDTO> background_setting = new Property<>(__INSTANCE, 32, 44, String.class, "background_setting");
    public static final Property<DayDTO> background_url = new Property<>(__INSTANCE, 29, 39, String.class, "background_url");
    /**
     * Integer.TYPE marks a primitive int field, which DayDTOCursor writes unconditionally, whereas
     * Integer.class fields such as advanced_days are nullable and are skipped when null.
     */
    public static final Property<DayDTO> color_type = new Property<>(__INSTANCE, 11, 12, Integer.TYPE, "color_type");
    public static final Property<DayDTO> cover_setting = new Property<>(__INSTANCE, 31, 43, String.class, "cover_setting");
    public static final Property<DayDTO> cover_url = new Property<>(__INSTANCE, 24, 33, String.class, "cover_url");
    public static final Property<DayDTO> create_time = new Property<>(__INSTANCE, 5, 23, String.class, "create_time");
    /**
     * Property ids do not follow ordinal order; for example, end_time has ordinal 8 but id 45.
     */
    public static final Property<DayDTO> end_time = new Property<>(__INSTANCE, 8, 45, String.class, "end_time");
    public static final Property<DayDTO> hide_desktop = new Property<>(__INSTANCE, 27, 37, Boolean.class, "hide_desktop");
    public static final Property<DayDTO> id = new Property<>(__INSTANCE, 1, 2, String.class, "id");
    public static final Property<DayDTO> isarchived = new Property<>(__INSTANCE, 13, 17, Boolean.TYPE, "isarchived");
    public static final Property<DayDTO> isdelete = new Property<>(__INSTANCE, 10, 10, Boolean.TYPE, "isdelete");
    public static final Property<DayDTO> isremind = new Property<>(__INSTANCE, 19, 28, Boolean.class, "isremind");
    public static final Property<DayDTO> istop = new Property<>(__INSTANCE, 18, 27, Boolean.class, "istop");
    public static final Property<DayDTO> islunar = new Property<>(__INSTANCE, 7, 21, Boolean.TYPE, "islunar");
    public static final Property<DayDTO> left_day_format = new Property<>(__INSTANCE, 30, 42, Integer.class, "left_day_format");
    public static final Property<DayDTO> modify_num = new Property<>(__INSTANCE, 9, 9, Integer.TYPE, "modify_num");
    public static final Property<DayDTO> modify_time = new Property<>(__INSTANCE, 4, 7, String.class, "modify_time");
    /**
     * The extra true marks oid as the id property, stored under the name "oid".
     */
    public static final Property<DayDTO> oid = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "oid", true, "oid");
    public static final Property<DayDTO> recycle = new Property<>(__INSTANCE, 14, 22, Integer.TYPE, "recycle");
    public static final Property<DayDTO> recycle_end_date = new Property<>(__INSTANCE, 26, 35, String.class, "recycle_end_date");
    public static final Property<DayDTO> recycle_end_num = new Property<>(__INSTANCE, 25, 34, Integer.class, "recycle_end_num");
    public static final Property<DayDTO> recycle_num = new Property<>(__INSTANCE, 15, 29, Integer.class, "recycle_num");
    public static final Property<DayDTO> remark = new Property<>(__INSTANCE, 12, 13, String.class, "remark");
    public static final Property<DayDTO> reminder_mode = new Property<>(__INSTANCE, 21, 47, Integer.class, "reminder_mode");
    public static final Property<DayDTO> reminder_special = new Property<>(__INSTANCE, 23, 41, String.class, "reminder_special");
    public static final Property<DayDTO> reminder_time = new Property<>(__INSTANCE, 22, 31, String.class, "reminder_time");
    public static final Property<DayDTO> show_notification = new Property<>(__INSTANCE, 17, 26, Boolean.TYPE, "show_notification");
    public static final Property<DayDTO> sync = new Property<>(__INSTANCE, 16, 20, Boolean.TYPE, "sync");
    public static final Property<DayDTO> target_time = new Property<>(__INSTANCE, 6, 8, String.class, "target_time");
    public static final Property<DayDTO> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");
    public static final Property<DayDTO> uid = new Property<>(__INSTANCE, 3, 6, String.class, "uid");
    public static final Property<DayDTO> weight = new Property<>(__INSTANCE, 28, 38, Integer.class, "weight");

    static {
        Property<DayDTO> idProperty = oid;
        // The array order follows the ordinals given above, from oid at 0 to background_setting at
        // 32.
        __ALL_PROPERTIES = new Property[]{
                idProperty, id, title, uid, modify_time, create_time, target_time,
                islunar, end_time, modify_num, isdelete, color_type, remark,
                isarchived, recycle, recycle_num, sync, show_notification,
                istop, isremind, advanced_days, reminder_mode, reminder_time,
                reminder_special, cover_url, recycle_end_num, recycle_end_date,
                hide_desktop, weight, background_url, left_day_format,
                cover_setting, background_setting
        };
        __ID_PROPERTY = idProperty;
    }

    @Override
    public Property<DayDTO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<DayDTO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<DayDTO> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Returns the literal rather than __ENTITY_ID, and both are 1.
        return 1;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public IdGetter<DayDTO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<DayDTO> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Keys DayDTO objects by their long oid rather than by the string id field.
     */
    public static final class DayDTOIdGetter implements IdGetter<DayDTO> {
        @Override
        public long getId(DayDTO object) {
            return object.getOid();
        }
    }
}
