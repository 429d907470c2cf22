/*
 * Describes the DeleteTaskDTO entity to ObjectBox with five properties, the oid key property, an
 * id getter and the cursor factory. DeleteTaskDTOCursor reads the property ids declared here, so
 * each one must match what the cursor writes. As in the other entity descriptions, __INSTANCE is
 * built before the properties, and the static block fills the property array once they exist.
 */
package com.torvinor.repository.entity.dto;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DeleteTaskDTO_ implements EntityInfo<DeleteTaskDTO> {
    public static final Property<DeleteTaskDTO>[] __ALL_PROPERTIES;
    public static final CursorFactory<DeleteTaskDTO> __CURSOR_FACTORY = new DeleteTaskDTOCursor.Factory();
    public static final String __DB_NAME = "DeleteTaskDTO";
    public static final String __ENTITY_NAME = "DeleteTaskDTO";
    /**
     * Matches the literal that getEntityId returns.
     */
    public static final int __ENTITY_ID = 5;
    public static final Class<DeleteTaskDTO> __ENTITY_CLASS = DeleteTaskDTO.class;
    public static final Property<DeleteTaskDTO> __ID_PROPERTY;
    public static final DeleteTaskDTOIdGetter __ID_GETTER = new DeleteTaskDTOIdGetter();
    /**
     * Created ahead of the properties, which each take it as their owning entity.
     */
    public static final DeleteTaskDTO_ __INSTANCE = new DeleteTaskDTO_();
    /**
     * Ordinal 2 places did third in __ALL_PROPERTIES, and 5 is the id DeleteTaskDTOCursor writes
     * it under.
     */
    public static final Property<DeleteTaskDTO> did = new Property<>(__INSTANCE, 2, 5, String.class, "did");
    public static final Property<DeleteTaskDTO> id = new Property<>(__INSTANCE, 1, 3, String.class, "id");
    /**
     * The true flag marks oid as the key property, stored under the name "oid".
     */
    public static final Property<DeleteTaskDTO> oid = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "oid", true, "oid");
    public static final Property<DeleteTaskDTO> tid = new Property<>(__INSTANCE, 3, 6, String.class, "tid");
    /**
     * Integer.TYPE makes type a primitive int, so the cursor always writes it, with 0 when unset.
     */
    public static final Property<DeleteTaskDTO> type = new Property<>(__INSTANCE, 4, 4, Integer.TYPE, "type");

    static {
        Property<DeleteTaskDTO> idProperty = oid;
        // The order matches the ordinals 0 to 4 declared above, so an ordinal can be used directly
        // as an index.
        __ALL_PROPERTIES = new Property[]{idProperty, id, did, tid, type};
        __ID_PROPERTY = idProperty;
    }

    @Override
    public Property<DeleteTaskDTO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<DeleteTaskDTO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<DeleteTaskDTO> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Returns the same value as __ENTITY_ID.
        return 5;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public IdGetter<DeleteTaskDTO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<DeleteTaskDTO> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns oid as the store key, independent of the string id property.
     */
    public static final class DeleteTaskDTOIdGetter implements IdGetter<DeleteTaskDTO> {
        @Override
        public long getId(DeleteTaskDTO object) {
            return object.getOid();
        }
    }
}
