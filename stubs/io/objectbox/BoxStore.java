// Stand-in for io.objectbox.BoxStore. ObjectBox's native library is served for x86_64 only (objectbox-linux; no
// arm64 build), so on an Arm machine the real store cannot open. This plain Java store keeps the members the app
// calls: rows of property values by id, ids assigned on put, queries evaluated, copies handed out, and every write
// saved by Java serialization to <directory>/data.mdb, the file the app's local backup copies and restores.
package io.objectbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/** The open store: one box per entity class, all saved to one file. */
public class BoxStore {
    private static final AtomicLong NEXT_CURSOR = new AtomicLong();

    private final File file;
    private final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private final Map<Class<?>, Map<String, Field>> fields = new HashMap<>();
    private byte[] model;
    /** Entity id to its rows: object id to (property id to value). */
    private HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>> tables = new HashMap<>();
    /** Entity id to the last id assigned. */
    private HashMap<Integer, Long> lastIds = new HashMap<>();

    @SuppressWarnings("unchecked")
    BoxStore(BoxStoreBuilder builder) {
        file = new File(builder.directory(), "data.mdb");
        model = builder.model;
        for (EntityInfo<?> info : builder.entities) {
            entities.put(info.getEntityClass(), info);
        }
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                model = (byte[]) in.readObject();
                tables = (HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>>) in.readObject();
                lastIds = (HashMap<Integer, Long>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new RuntimeException("Cannot read " + file, e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            EntityInfo<T> info = (EntityInfo<T>) entities.get(entityClass);
            if (info == null) {
                throw new IllegalArgumentException(entityClass + " is not a known entity");
            }
            box = new Box<>(this, info);
            boxes.put(entityClass, box);
        }
        return box;
    }

    synchronized TreeMap<Long, HashMap<Integer, Object>> table(EntityInfo<?> info) {
        return tables.computeIfAbsent(info.getEntityId(), k -> new TreeMap<>());
    }

    /** Puts one object through its generated cursor, which ends in putRow. */
    synchronized <T> long put(EntityInfo<T> info, T entity) {
        Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(), NEXT_CURSOR.incrementAndGet(), this);
        try {
            return cursor.put(entity);
        } finally {
            cursor.close();
        }
    }

    /** An id of 0 asks for a new one. */
    synchronized long putRow(EntityInfo<?> info, long id, Map<Integer, Object> row) {
        long last = lastIds.getOrDefault(info.getEntityId(), 0L);
        if (id == 0) {
            id = last + 1;
        }
        lastIds.put(info.getEntityId(), Math.max(last, id));
        table(info).put(id, new HashMap<>(row));
        return id;
    }

    /** Builds a new object from a stored row, as the real store hands out copies. */
    synchronized <T> T read(EntityInfo<T> info, long id, Map<Integer, Object> row) {
        try {
            T entity = info.getEntityClass().getDeclaredConstructor().newInstance();
            for (Property<T> property : info.getAllProperties()) {
                Object value = property.isId ? (Object) id : row.get(property.id);
                if (value == null && property.type.isPrimitive()) {
                    continue;
                }
                field(info.getEntityClass(), property.name).set(entity, convert(value, property.type));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot build " + info.getEntityName(), e);
        }
    }

    private Field field(Class<?> entityClass, String name) throws NoSuchFieldException {
        Map<String, Field> byName = fields.computeIfAbsent(entityClass, k -> new HashMap<>());
        Field field = byName.get(name);
        if (field == null) {
            field = entityClass.getDeclaredField(name);
            field.setAccessible(true);
            byName.put(name, field);
        }
        return field;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || type == String.class) {
            return value;
        }
        if (type == Integer.class || type == int.class) {
            return ((Number) value).intValue();
        }
        if (type == Long.class || type == long.class) {
            return ((Number) value).longValue();
        }
        if (type == Boolean.class || type == boolean.class) {
            return ((Number) value).longValue() != 0;
        }
        if (type == Float.class || type == float.class) {
            return ((Number) value).floatValue();
        }
        if (type == Double.class || type == double.class) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    /** Saves the whole store to its file. */
    synchronized void commit() {
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(model);
            out.writeObject(tables);
            out.writeObject(lastIds);
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + file, e);
        }
    }
}
