// Stand-in for ObjectBox's io.objectbox.query.QueryBuilder (see BoxStore.java for why), kept beside Box.
// String conditions ignore case, the default of the ObjectBox 2.x calls the app makes.
package io.objectbox;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Conditions (all must hold) and orderings of a query on one box. */
public class QueryBuilder<T> {
    /** Order flag: largest first. */
    public static final int DESCENDING = 1;

    final Box<T> box;
    final List<Predicate<Map.Entry<Long, HashMap<Integer, Object>>>> conditions = new ArrayList<>();
    final List<Comparator<Map.Entry<Long, HashMap<Integer, Object>>>> orders = new ArrayList<>();

    QueryBuilder(Box<T> box) {
        this.box = box;
    }

    static Object value(Map.Entry<Long, HashMap<Integer, Object>> row, Property<?> property) {
        return property.isId ? row.getKey() : row.getValue().get(property.id);
    }

    private QueryBuilder<T> where(Property<T> property, Predicate<Object> test) {
        conditions.add(row -> test.test(value(row, property)));
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, String value) {
        return where(property, v -> value == null ? v == null : value.equalsIgnoreCase((String) v));
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        return where(property, v -> v != null && (((Number) v).longValue() != 0) == value);
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        return where(property, v -> v != null && ((Number) v).longValue() == value);
    }

    public QueryBuilder<T> notEqual(Property<T> property, String value) {
        return where(property, v -> value == null ? v != null : !value.equalsIgnoreCase((String) v));
    }

    public QueryBuilder<T> contains(Property<T> property, String value) {
        return where(property, v -> v != null && ((String) v).toLowerCase().contains(value.toLowerCase()));
    }

    public QueryBuilder<T> in(Property<T> property, String[] values) {
        return where(property, v -> {
            for (String value : values) {
                if (value.equalsIgnoreCase((String) v)) {
                    return true;
                }
            }
            return false;
        });
    }

    public QueryBuilder<T> order(Property<T> property) {
        return order(property, 0);
    }

    /** Nulls come first; strings ignore case. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public QueryBuilder<T> order(Property<T> property, int flags) {
        Comparator<Object> byValue = (a, b) -> a instanceof String
                ? String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b) : ((Comparable) a).compareTo(b);
        Comparator<Map.Entry<Long, HashMap<Integer, Object>>> order =
                Comparator.comparing(row -> value(row, property), Comparator.nullsFirst(byValue));
        orders.add((flags & DESCENDING) != 0 ? order.reversed() : order);
        return this;
    }

    public Query<T> build() {
        return new Query<>(this);
    }
}
