/*
 * Describes RelationDayWidgetDTO to ObjectBox through static fields that the EntityInfo getters
 * return: its names, entity id 7, eleven Property objects, the oid key and the cursor factory.
 * Each property's model id has to equal the one MyObjectBox.getModel declares for this entity,
 * because RelationDayWidgetDTOCursor writes values under exactly those ids. MyObjectBox.builder
 * registers the __INSTANCE singleton.
 */
package com.torvinor.repository.entity.dto;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 生成的  RelationDayWidgetDTO_
 * 这里存放支持的数据库映射字段，每个字段都是一个 Property 不同的类型 有不同的书写方式
 */
public final class RelationDayWidgetDTO_ implements EntityInfo<RelationDayWidgetDTO> {

    /**
     * 数据库名
     */
    public static final String __DB_NAME = "RelationDayWidgetDTO";
    public static final Class<RelationDayWidgetDTO> __ENTITY_CLASS = RelationDayWidgetDTO.class;
    /**
     * This holds the same name as __DB_NAME, the one MyObjectBox.getModel passes to entity().
     */
    public static final String __ENTITY_NAME = "RelationDayWidgetDTO";

    /**
     * Must equal entity id 7 in MyObjectBox.getModel, which is also the entity named there by
     * lastEntityId.
     */
    public static final int __ENTITY_ID = 7;

    /**
     * 数据库操作Cursor的Factory,必须有继承CursorFactory<T>,类泛型T必须为关联的Entity类
     */
    public static final CursorFactory<RelationDayWidgetDTO> __CURSOR_FACTORY = new RelationDayWidgetDTOCursor.Factory();

    /**
     * Id Getter,泛型为关联的entity类型，方法getId的参数为关联的entity类对象
     */
    public static final RelationDayWidgetDTOIdGetter __ID_GETTER = new RelationDayWidgetDTOIdGetter();

    /**
     * 单例实例
     */
    public final static RelationDayWidgetDTO_ __INSTANCE = new RelationDayWidgetDTO_();
    /**
     * 属性Oid 继承Property属性类型  RelationDayWidgetDTO为关联的Entity类，long为属性的真实类型
     */
    public final static Property<RelationDayWidgetDTO> oid = new Property<>(__INSTANCE, 0, 1, long.class, "oid", true, "oid");
    /**
     * Day 标识
     */
    public final static Property<RelationDayWidgetDTO> did = new Property<>(__INSTANCE, 1, 2, String.class, "did");
    /**
     * Widget 标识
     */
    public final static Property<RelationDayWidgetDTO> wid = new Property<>(__INSTANCE, 2, 3, long.class, "wid");

    /**
     * uid sits at position 3 in __ALL_PROPERTIES but has model id 16, the highest for this entity.
     * Position and model id are separate numbers, and only the model id has to match MyObjectBox
     * and the cursor. Like the other properties, this field must stay below __INSTANCE, because
     * static fields initialize in source order.
     */
    public final static Property<RelationDayWidgetDTO> uid = new Property<>(__INSTANCE, 3, 16, String.class, "uid");
    /**
     * 类型
     */
    public final static Property<RelationDayWidgetDTO> type = new Property<>(__INSTANCE, 4, 9, Long.class, "type");
    /**
     * 是否圆角
     */
    public final static Property<RelationDayWidgetDTO> isCornerRound = new Property<>(__INSTANCE, 5, 10, Boolean.class, "isCornerRound");
    /**
     * 背景色
     */
    public final static Property<RelationDayWidgetDTO> backgroundColor = new Property<>(__INSTANCE, 6, 11, String.class, "backgroundColor");
    /**
     * 字体色
     */
    public final static Property<RelationDayWidgetDTO> textColor = new Property<>(__INSTANCE, 7, 12, String.class, "textColor");
    /**
     * 字体大小
     */
    public final static Property<RelationDayWidgetDTO> textSize = new Property<>(__INSTANCE, 8, 13, Float.class, "textSize");
    /**
     * 是否开启显示日期
     */
    public final static Property<RelationDayWidgetDTO> showDate = new Property<>(__INSTANCE, 9, 14, Boolean.class, "showDate");
    /**
     * 是否开启显示封面
     */
    public final static Property<RelationDayWidgetDTO> showCover = new Property<>(__INSTANCE, 10, 15, Boolean.class, "showCover");

    /**
     * RelationDayWidgetDTO_所有的属性
     */
    public final static Property<RelationDayWidgetDTO>[] __ALL_PROPERTIES = new Property[]{
            oid,
            did,
            wid,
            uid,
            type,
            isCornerRound,
            backgroundColor,
            textColor,
            textSize,
            showDate,
            showCover
    };
    /**
     * RelationDayWidgetDTO的主键
     */
    public final static Property<RelationDayWidgetDTO> __ID_PROPERTY = oid;

    /**
     * Array order follows the positions passed to each Property, from 0 for oid to 10 for
     * showCover.
     */
    @Override
    public Property<RelationDayWidgetDTO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<RelationDayWidgetDTO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<RelationDayWidgetDTO> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public IdGetter<RelationDayWidgetDTO> getIdGetter() {
        // The cursor reads the same getter through its ID_GETTER field.
        return __ID_GETTER;
    }

    @Override
    public Property<RelationDayWidgetDTO> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Id Getter
     */
    public final static class RelationDayWidgetDTOIdGetter implements IdGetter<RelationDayWidgetDTO> {
        @Override
        public long getId(RelationDayWidgetDTO object) {
            // The key is always oid, even though wid is the property with its own index.
            return object.getOid();
        }
    }
}
