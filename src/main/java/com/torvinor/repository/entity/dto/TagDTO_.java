/*
 * Describes TagDTO to ObjectBox. Each Property pairs a field with its position and its model id.
 * __ALL_PROPERTIES lists them in position order, with oid as the id property, and the getters
 * return these static values. TagDTOCursor copies its property ids from here.
 */
package com.torvinor.repository.entity.dto;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for TagDTO. It gives entity id 2, the property list, the id getter and the
 * cursor factory.
 */
public final class TagDTO_ implements EntityInfo<TagDTO> {
    /**
     * Assigned in the static block below, after every Property field exists.
     */
    public static final Property<TagDTO>[] __ALL_PROPERTIES;
    public static final CursorFactory<TagDTO> __CURSOR_FACTORY = new TagDTOCursor.Factory();
    public static final String __DB_NAME = "TagDTO";
    public static final String __ENTITY_NAME = "TagDTO";
    public static final int __ENTITY_ID = 2;
    public static final Class<TagDTO> __ENTITY_CLASS = TagDTO.class;
    public static final Property<TagDTO> __ID_PROPERTY;
    public static final TagDTOIdGetter __ID_GETTER = new TagDTOIdGetter();
    /**
     * This must stay above the Property fields. Static fields initialise in text order, and each
     * Property takes this instance as its owner.
     */
    public static final TagDTO_ __INSTANCE = new TagDTO_();
    /**
     * The arguments are: position in __ALL_PROPERTIES, property id in MyObjectBox, Java type, and
     * name.
     */
    public static final Property<TagDTO> oid = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "oid", true, "oid");
    /**
     * Positions run 0 to 8 in order, but model ids do not: uid is 7, create_time is 8, modify_time
     * is 4. The cursor therefore uses .id, not the position.
     */
    public static final Property<TagDTO> id = new Property<>(__INSTANCE, 1, 2, String.class, "id");
    public static final Property<TagDTO> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");
    public static final Property<TagDTO> uid = new Property<>(__INSTANCE, 3, 7, String.class, "uid");
    public static final Property<TagDTO> create_time = new Property<>(__INSTANCE, 4, 8, String.class, "create_time");
    public static final Property<TagDTO> modify_time = new Property<>(__INSTANCE, 5, 4, String.class, "modify_time");
    public static final Property<TagDTO> modify_num = new Property<>(__INSTANCE, 6, 5, Integer.TYPE, "modify_num");
    public static final Property<TagDTO> sync = new Property<>(__INSTANCE, 7, 11, Boolean.TYPE, "sync");
    /**
     * Integer.class, rather than a primitive type, lets weight be null; this matches the null
     * check in the cursor's put.
     */
    public static final Property<TagDTO> weight = new Property<>(__INSTANCE, 8, 12, Integer.class, "weight");

    static {
        // oid is both the first entry and the id property.
        Property<TagDTO> idProperty = oid;
        __ALL_PROPERTIES = new Property[]{idProperty, id, name, uid, create_time, modify_time, modify_num, sync, weight};
        __ID_PROPERTY = idProperty;
    }

    @Override
    public Property<TagDTO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<TagDTO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<TagDTO> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public IdGetter<TagDTO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<TagDTO> getIdProperty() {
        return __ID_PROPERTY;
    }

    public static final class TagDTOIdGetter implements IdGetter<TagDTO> {
        @Override
        public long getId(TagDTO object) {
            // ObjectBox keys objects by the numeric oid, not by the String id field.
            return object.getOid();
        }
    }
}
