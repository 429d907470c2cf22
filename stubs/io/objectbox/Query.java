// Stand-in for ObjectBox's io.objectbox.query.Query (see BoxStore.java for why), kept beside Box.
package io.objectbox;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A built query: finds the matching objects, in id order unless ordered otherwise. */
public class Query<T> {
    private final Box<T> box;
    private final List<Predicate<Map.Entry<Long, HashMap<Integer, Object>>>> conditions;
    private final List<Comparator<Map.Entry<Long, HashMap<Integer, Object>>>> orders;

    Query(QueryBuilder<T> builder) {
        box = builder.box;
        conditions = new ArrayList<>(builder.conditions);
        orders = new ArrayList<>(builder.orders);
    }

    private List<Map.Entry<Long, HashMap<Integer, Object>>> matches() {
        List<Map.Entry<Long, HashMap<Integer, Object>>> rows = new ArrayList<>();
        for (Map.Entry<Long, HashMap<Integer, Object>> row : box.store.table(box.info).entrySet()) {
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                rows.add(row);
            }
        }
        orders.stream().reduce(Comparator::thenComparing).ifPresent(rows::sort);
        return rows;
    }

    public List<T> find() {
        return find(0, 0);
    }

    /** A limit of 0 means no limit. */
    public List<T> find(long offset, long limit) {
        synchronized (box.store) {
            List<Map.Entry<Long, HashMap<Integer, Object>>> rows = matches();
            long end = limit == 0 ? rows.size() : Math.min(rows.size(), offset + limit);
            List<T> found = new ArrayList<>();
            for (long i = offset; i < end; i++) {
                Map.Entry<Long, HashMap<Integer, Object>> row = rows.get((int) i);
                found.add(box.store.read(box.info, row.getKey(), row.getValue()));
            }
            return found;
        }
    }

    public T findFirst() {
        List<T> found = find(0, 1);
        return found.isEmpty() ? null : found.get(0);
    }

    public T findUnique() {
        synchronized (box.store) {
            if (matches().size() > 1) {
                throw new IllegalStateException("Query does not have a unique result");
            }
            return findFirst();
        }
    }

    public long count() {
        synchronized (box.store) {
            return matches().size();
        }
    }
}
