/*
 * Writes RelationDayTagDTO objects into the store with one native collect call per put. It reads
 * property ids once from RelationDayTagDTO_ and writes the key the store returns back onto the
 * entity. ObjectBox creates instances through the nested Factory, which RelationDayTagDTO_ exposes
 * as its cursor factory.
 */
package com.torvinor.repository.entity.dto;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

/**
 * RelationDayTagDTO 的数据库游标
 */
public final class RelationDayTagDTOCursor extends Cursor<RelationDayTagDTO> {
    private final static RelationDayTagDTO_.RelationDayTagDTOIdGetter ID_GETTER = RelationDayTagDTO_.__ID_GETTER;

    /**
     * Property ids are copied from the metadata class when this class loads. They equal the model
     * ids in MyObjectBox: uid 3, did 4, tid 5, sync 8.
     */
    private final static int __ID_uid = RelationDayTagDTO_.uid.id;
    private final static int __ID_did = RelationDayTagDTO_.did.id;
    private final static int __ID_tid = RelationDayTagDTO_.tid.id;
    private final static int __ID_sync = RelationDayTagDTO_.sync.id;

    public RelationDayTagDTOCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RelationDayTagDTO_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RelationDayTagDTO entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(RelationDayTagDTO entity) {
        // A null string gets slot id 0, which leaves the slot unused so that property is not
        // written. A non-null value goes under its property id.
        String uid = entity.getUid();
        int __id1 = uid != null ? __ID_uid : 0;
        String did = entity.getDid();
        int __id2 = did != null ? __ID_did : 0;
        String tid = entity.getTid();
        int __id3 = tid != null ? __ID_tid : 0;

        // All properties fit into this one call. The three string slots take uid, did and tid, the
        // byte slot stays empty, and sync goes in the first long slot as 1 or 0. Flag 3 equals the
        // 1 and 2 that RelationDayWidgetDTOCursor passes across its two calls.
        long __insertedId = collect313311(cursor, entity.getOid(), 3,
                __id1, uid, __id2, did, __id3, tid,
                0, null, __ID_sync, entity.getSync() ? 1 : 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0);
        // The returned key is stored on the entity, so getId and later puts see the same oid.
        entity.setOid(__insertedId);
        return __insertedId;
    }

    /**
     * 静态内部类工厂
     */
    public static final class Factory implements CursorFactory<RelationDayTagDTO> {
        @Override
        public Cursor<RelationDayTagDTO> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RelationDayTagDTOCursor(tx, cursor, boxStore);
        }
    }
}
