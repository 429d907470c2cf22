/*
 * Writes TagDTO objects through ObjectBox's native cursor. put splits the fields across two
 * collect calls and stores the returned object id back into the entity. getId reads the oid
 * through TagDTO_'s getter. Factory lets the store build this cursor for each transaction.
 */
package com.torvinor.repository.entity.dto;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor that writes a TagDTO to the store. Its property ids come from TagDTO_.
 */
public final class TagDTOCursor extends Cursor<TagDTO> {
    /**
     * These property ids are copied once from TagDTO_ when the class loads, so they match the
     * model ids declared there.
     */
    private static final TagDTO_.TagDTOIdGetter ID_GETTER = TagDTO_.__ID_GETTER;
    private static final int __ID_id = TagDTO_.id.id;
    private static final int __ID_name = TagDTO_.name.id;
    private static final int __ID_uid = TagDTO_.uid.id;
    private static final int __ID_create_time = TagDTO_.create_time.id;
    private static final int __ID_modify_time = TagDTO_.modify_time.id;
    private static final int __ID_modify_num = TagDTO_.modify_num.id;
    private static final int __ID_sync = TagDTO_.sync.id;
    private static final int __ID_weight = TagDTO_.weight.id;

    public TagDTOCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TagDTO_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TagDTO entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Four strings go in a first call (flag 1); the fifth, the numbers and sync finish the put
     * (flag 2) with the oid.
     */
    @Override
    public final long put(TagDTO entity) {
        String id = entity.getId();
        // A null value gets property id 0, and the collect call skips that slot. As a result, a
        // null field is not written.
        int propertyId1 = id != null ? __ID_id : 0;
        String name = entity.getName();
        int propertyId2 = name != null ? __ID_name : 0;
        String uid = entity.getUid();
        int propertyId3 = uid != null ? __ID_uid : 0;
        String createTime = entity.getCreate_time();
        int propertyId4 = createTime != null ? __ID_create_time : 0;
        // Only string slots are filled here. The object id argument is 0 because the oid travels
        // in the final call.
        Cursor.collect400000(this.cursor, 0, 1, propertyId1, id, propertyId2, name, propertyId3, uid, propertyId4, createTime);
        String modifyTime = entity.getModify_time();
        int propertyId5 = modifyTime != null ? __ID_modify_time : 0;
        Integer weight = entity.getWeight();
        int propertyId6 = weight != null ? __ID_weight : 0;
        // Zero ids pad the call's unused slots. The nullable weight is unboxed only when present.
        // modify_num and sync are written on every put, with sync as 1 or 0.
        long oid = Cursor.collect313311(this.cursor, entity.getOid(), 2, propertyId5, modifyTime, 0, null, 0, null,
                0, null, __ID_modify_num, entity.getModify_num(), propertyId6, propertyId6 != 0 ? weight.longValue() : 0, 0, 0L,
                __ID_sync, entity.getSync() ? 1 : 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // For an entity whose oid was 0, the store assigns a new id. Storing it back makes later
        // puts update the same object.
        entity.setOid(oid);
        return oid;
    }

    public static final class Factory implements CursorFactory<TagDTO> {
        @Override
        public Cursor<TagDTO> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TagDTOCursor(tx, cursor, boxStore);
        }
    }
}
