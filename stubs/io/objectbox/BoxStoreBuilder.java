// Stand-in for io.objectbox.BoxStoreBuilder (see BoxStore.java for why).
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Collects the model and entities that MyObjectBox registers, and where the store lives. */
public class BoxStoreBuilder {
    final byte[] model;
    final List<EntityInfo<?>> entities = new ArrayList<>();
    private File baseDirectory;

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
    }

    /** The store goes to the app's files dir: files/objectbox/objectbox/data.mdb. */
    public BoxStoreBuilder androidContext(Context context) {
        baseDirectory = new File(context.getFilesDir(), "objectbox");
        return this;
    }

    File directory() {
        return new File(baseDirectory, "objectbox");
    }

    public BoxStore build() {
        return new BoxStore(this);
    }
}
