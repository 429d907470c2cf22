// Stand-in for io.objectbox.Transaction (see BoxStore.java for why): the stand-in's writes are made under the store's lock.
package io.objectbox;

/** A write to the store; the generated cursors only pass it on. */
public final class Transaction {
    Transaction() {
    }
}
