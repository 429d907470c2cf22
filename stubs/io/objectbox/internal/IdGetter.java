// Stand-in for io.objectbox.internal.IdGetter (see stubs/io/objectbox/BoxStore.java for why).
package io.objectbox.internal;

/** Reads the id of an entity object. */
public interface IdGetter<T> {
    long getId(T object);
}
