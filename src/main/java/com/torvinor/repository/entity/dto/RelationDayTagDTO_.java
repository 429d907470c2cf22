/*
 * Describes RelationDayTagDTO to ObjectBox: its names, entity id 4, its five Property objects, its
 * key property and its cursor factory. All of these are held in static fields and returned by the
 * EntityInfo getters. The property ids must equal those declared for this entity in MyObjectBox,
 * and RelationDayTagDTOCursor reads them when writing. MyObjectBox.builder registers the
 * __INSTANCE singleton.
 */
package com.torvinor.repository.entity.dto;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 生成的  RelationDayTagDTO_
 * 这里存放支持的数据库映射字段，每个字段都是一个 Property 不同的类型 有不同的书写方式
 */
public final class RelationDayTagDTO_ implements EntityInfo<RelationDayTagDTO> {

    /**
     * 数据库名
     */
    public static final String __DB_NAME = "RelationDayTagDTO";
    public static final Class<RelationDayTagDTO> __ENTITY_CLASS = RelationDayTagDTO.class;
    /**
     * This holds the same name as __DB_NAME, the one MyObjectBox.getModel passes to entity().
     */
    public static final String __ENTITY_NAME = "RelationDayTagDTO";

    /**
     * Must equal the id given to this entity in MyObjectBox.getModel.
     */
    public static final int __ENTITY_ID = 4;

    /**
     * 数据库操作Cursor的Factory,必须有继承CursorFactory<T>,类泛型T必须为关联的Entity类
     */
    public static final CursorFactory<RelationDayTagDTO> __CURSOR_FACTORY = new RelationDayTagDTOCursor.Factory();

    /**
     * Id Getter,泛型为关联的entity类型，方法getId的参数为关联的entity类对象
     */
    public static final RelationDayTagDTOIdGetter __ID_GETTER = new RelationDayTagDTOIdGetter();

    /**
     * 单例实例
     */
    public final static RelationDayTagDTO_ __INSTANCE = new RelationDayTagDTO_();
    /**
     * 属性Oid 继承Property属性类型  RelationDayTagDTO为关联的Entity类，long为属性的真实类型
     */
    public final static Property<RelationDayTagDTO> oid = new Property<>(__INSTANCE, 0, 1, long.class, "oid", true, "oid");
    /**
     * Each Property takes the metadata instance, its position in __ALL_PROPERTIES and its model
     * property id, so uid has position 1 and id 3. Static fields initialize in source order, so
     * these must stay below __INSTANCE, or they would capture null.
     */
    public final static Property<RelationDayTagDTO> uid = new Property<>(__INSTANCE, 1, 3, String.class, "uid");
    /**
     * Day 标识
     */
    public final static Property<RelationDayTagDTO> did = new Property<>(__INSTANCE, 2, 4, String.class, "did");
    /**
     * Tag 标识
     */
    public final static Property<RelationDayTagDTO> tid = new Property<>(__INSTANCE, 3, 5, String.class, "tid");
    /**
     * 同步标记
     */
    public final static Property<RelationDayTagDTO> sync = new Property<>(__INSTANCE, 4, 8, boolean.class, "sync");

    /**
     * RelationDayTagDTO_所有的属性
     */
    public final static Property<RelationDayTagDTO>[] __ALL_PROPERTIES = new Property[]{
            oid,
            uid,
            did,
            tid,
            sync
    };
    /**
     * RelationDayTagDTO的主键
     */
    public final static Property<RelationDayTagDTO> __ID_PROPERTY = oid;

    /**
     * Returns the shared static array itself, not a copy.
     */
    @Override
    public Property<RelationDayTagDTO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<RelationDayTagDTO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<RelationDayTagDTO> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public IdGetter<RelationDayTagDTO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<RelationDayTagDTO> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Id Getter
     */
    public final static class RelationDayTagDTOIdGetter implements IdGetter<RelationDayTagDTO> {
        @Override
        public long getId(RelationDayTagDTO object) {
            // The key is the numeric oid, not any of the string identifiers uid, did or tid.
            return object.getOid();
        }
    }
}
