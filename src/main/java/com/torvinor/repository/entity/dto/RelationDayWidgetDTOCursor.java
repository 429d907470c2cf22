/*
 * Writes RelationDayWidgetDTO objects into the store. The entity has four string properties, one
 * more than the three string slots of collect313311. So put first sends all four strings through
 * collect400000, then sends the rest through collect313311, which carries the oid and returns the
 * key that is written back. Property ids are read once from RelationDayWidgetDTO_, and ObjectBox
 * creates the cursor through Factory.
 */
package com.torvinor.repository.entity.dto;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

/**
 * RelationDayWidgetDTO 的数据库游标
 */
public final class RelationDayWidgetDTOCursor extends Cursor<RelationDayWidgetDTO> {
    private final static RelationDayWidgetDTO_.RelationDayWidgetDTOIdGetter ID_GETTER = RelationDayWidgetDTO_.__ID_GETTER;

    private final static int __ID_did = RelationDayWidgetDTO_.did.id;
    private final static int __ID_wid = RelationDayWidgetDTO_.wid.id;
    private final static int __ID_uid = RelationDayWidgetDTO_.uid.id;
    private final static int __ID_type = RelationDayWidgetDTO_.type.id;
    private final static int __ID_isCornerRound = RelationDayWidgetDTO_.isCornerRound.id;
    private final static int __ID_backgroundColor = RelationDayWidgetDTO_.backgroundColor.id;
    private final static int __ID_textColor = RelationDayWidgetDTO_.textColor.id;
    private final static int __ID_textSize = RelationDayWidgetDTO_.textSize.id;
    private final static int __ID_showDate = RelationDayWidgetDTO_.showDate.id;
    private final static int __ID_showCover = RelationDayWidgetDTO_.showCover.id;

    public RelationDayWidgetDTOCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RelationDayWidgetDTO_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RelationDayWidgetDTO entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(RelationDayWidgetDTO entity) {
        // Each null string gets slot id 0, so its slot is skipped rather than written.
        String did = entity.getDid();
        int __id1 = did != null ? __ID_did : 0;
        String uid = entity.getUid();
        int __id4 = uid != null ? __ID_uid : 0;
        String backgroundColor = entity.getBackgroundColor();
        int __id7 = backgroundColor != null ? __ID_backgroundColor : 0;
        String textColor = entity.getTextColor();
        int __id8 = textColor != null ? __ID_textColor : 0;

        // This is the first half of the put: it passes key 0 and flag 1 and sends only strings.
        // Flag 1 here and flag 2 below add up to the 3 that RelationDayTagDTOCursor passes in its
        // single call.
        collect400000(cursor, 0, 1,
                __id1, did, __id4, uid,
                __id7, backgroundColor, __id8, textColor);


        // type, isCornerRound, showDate, showCover and textSize are boxed values and may be null.
        // Each null one gets slot id 0 and value 0.
        Long type = entity.getType();
        int __id5 = type != null ? __ID_type : 0;
        Boolean isCornerRound = entity.isCornerRound();
        int __id6 = isCornerRound != null ? __ID_isCornerRound : 0;
        Boolean showDate = entity.getShowDate();
        int __id14 = showDate != null ? __ID_showDate : 0;
        Boolean showCover = entity.getShowCover();
        int __id15 = showCover != null ? __ID_showCover : 0;
        Float textSize = entity.getTextSize();
        int __id13 = textSize != null ? __ID_textSize : 0;

        // The string and byte slots are empty because the strings were sent above. The long slots
        // take wid, type and isCornerRound, the int slots take showDate and showCover, and the
        // float slot takes textSize. wid is a primitive and is always written. Testing the slot id
        // before each Boolean in the && keeps a null from being unboxed, which would throw
        // NullPointerException.
        long __insertedId = collect313311(cursor, entity.getOid(), 2,
                0, null, 0, null, 0, null,
                0, null, __ID_wid, entity.getWid(), __id5, __id5 != 0 ? type.longValue() : 0,
                __id6, __id6 != 0 && isCornerRound ? 1 : 0, __id14, __id14 != 0 && showDate ? 1 : 0,
                __id15, __id15 != 0 && showCover ? 1 : 0, 0, 0,
                __id13, __id13 != 0 ? textSize.floatValue() : 0, 0, 0);

        // The key that the second call returns is written back, so getId reports it.
        entity.setOid(__insertedId);
        return __insertedId;
    }

    /**
     * 静态内部类工厂
     */
    public static final class Factory implements CursorFactory<RelationDayWidgetDTO> {
        @Override
        public Cursor<RelationDayWidgetDTO> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RelationDayWidgetDTOCursor(tx, cursor, boxStore);
        }
    }
}
