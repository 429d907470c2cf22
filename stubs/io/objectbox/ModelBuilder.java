// Stand-in for io.objectbox.ModelBuilder (see BoxStore.java for why). It writes the model that MyObjectBox
// describes (entity, property and index ids with their uids, types and flags) as text; the store saves it with the data.
package io.objectbox;

import java.nio.charset.StandardCharsets;

/** Builds the model bytes handed to BoxStoreBuilder. */
public class ModelBuilder {
    private final StringBuilder model = new StringBuilder("model default\n");

    public ModelBuilder lastEntityId(int id, long uid) {
        model.append("lastEntityId ").append(id).append(':').append(uid).append('\n');
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        model.append("lastIndexId ").append(id).append(':').append(uid).append('\n');
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        model.append("lastRelationId ").append(id).append(':').append(uid).append('\n');
        return this;
    }

    public EntityBuilder entity(String name) {
        model.append("entity ").append(name);
        return new EntityBuilder();
    }

    public byte[] build() {
        return model.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** One entity of the model. */
    public class EntityBuilder {
        public EntityBuilder id(int id, long uid) {
            model.append(" id ").append(id).append(':').append(uid);
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            model.append(" lastPropertyId ").append(id).append(':').append(uid);
            return this;
        }

        /** Types: 1 bool, 5 int, 6 long, 7 float, 9 string. */
        public PropertyBuilder property(String name, int type) {
            model.append("\n  property ").append(name).append(" type ").append(type);
            return new PropertyBuilder();
        }

        public ModelBuilder entityDone() {
            model.append('\n');
            return ModelBuilder.this;
        }
    }

    /** One property of an entity. */
    public class PropertyBuilder {
        public PropertyBuilder id(int id, long uid) {
            model.append(" id ").append(id).append(':').append(uid);
            return this;
        }

        public PropertyBuilder indexId(int id, long uid) {
            model.append(" indexId ").append(id).append(':').append(uid);
            return this;
        }

        /** Flags: 1 id, 2 non-primitive, 4 not null, 8 indexed, 32 unique, 2048 hash index. */
        public PropertyBuilder flags(int flags) {
            model.append(" flags ").append(flags);
            return this;
        }
    }
}
