// Stand-in for io.objectbox.Box (see BoxStore.java for why).
package io.objectbox;

import java.util.Collection;

/** The objects of one entity class. Every put and remove is saved before it returns. */
public class Box<T> {
    final BoxStore store;
    final EntityInfo<T> info;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    /** Stores the object under its id, or under a new id (written back into the object) when its id is 0. */
    public long put(T entity) {
        synchronized (store) {
            long id = store.put(info, entity);
            store.commit();
            return id;
        }
    }

    public void put(Collection<T> entities) {
        synchronized (store) {
            for (T entity : entities) {
                store.put(info, entity);
            }
            store.commit();
        }
    }

    public boolean remove(long id) {
        synchronized (store) {
            boolean removed = store.table(info).remove(id) != null;
            store.commit();
            return removed;
        }
    }

    public boolean remove(T entity) {
        return remove(info.getIdGetter().getId(entity));
    }

    public void remove(Collection<T> entities) {
        synchronized (store) {
            for (T entity : entities) {
                store.table(info).remove(info.getIdGetter().getId(entity));
            }
            store.commit();
        }
    }

    public void removeAll() {
        synchronized (store) {
            store.table(info).clear();
            store.commit();
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }
}
