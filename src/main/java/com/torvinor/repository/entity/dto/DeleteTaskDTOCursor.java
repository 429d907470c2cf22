/*
 * Writes a DeleteTaskDTO into ObjectBox with one collect313311 call that carries its three string
 * fields and its int type, then stores the returned id back into the entity's oid. The property
 * ids come from DeleteTaskDTO_, and the Factory lets the store create this cursor for a
 * transaction.
 */
package com.torvinor.repository.entity.dto;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

public final class DeleteTaskDTOCursor extends Cursor<DeleteTaskDTO> {
    private static final DeleteTaskDTO_.DeleteTaskDTOIdGetter ID_GETTER = DeleteTaskDTO_.__ID_GETTER;
    private static final int __ID_did = DeleteTaskDTO_.did.id;
    private static final int __ID_id = DeleteTaskDTO_.id.id;
    private static final int __ID_tid = DeleteTaskDTO_.tid.id;
    private static final int __ID_type = DeleteTaskDTO_.type.id;

    public DeleteTaskDTOCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DeleteTaskDTO_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DeleteTaskDTO entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DeleteTaskDTO entity) {
        String id = entity.getId();
        int propertyId1 = id != null ? __ID_id : 0;
        String did = entity.getDid();
        int propertyId2 = did != null ? __ID_did : 0;
        String tid = entity.getTid();
        int propertyId3 = tid != null ? __ID_tid : 0;
        // Flag 3 combines the first and final markers, so this single call both starts and
        // completes the write. A null string gets property id 0 and is skipped, while type is
        // primitive and always goes into the first long slot.
        long id2 = Cursor.collect313311(this.cursor, entity.getOid(), 3, propertyId1, id, propertyId2, did, propertyId3, tid,
                0, null, __ID_type, entity.getType(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // Keeps oid in step with the stored key, so a later put of this instance updates the same
        // object.
        entity.setOid(id2);
        return id2;
    }

    public static final class Factory implements CursorFactory<DeleteTaskDTO> {
        @Override
        public Cursor<DeleteTaskDTO> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DeleteTaskDTOCursor(tx, cursor, boxStore);
        }
    }
}
