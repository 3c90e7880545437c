// Stand-in for Realm Java: the objects of one configuration, kept in memory and saved as JSON on each commit.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One store per configuration file. The objects handed out by queries are the stored ones, so a
 * change made inside a transaction is what the next query and the saved file see. The file
 * (files/&lt;name&gt;) holds one JSON array per class, keyed by the class name.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final File file;
    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private final List<Runnable> changeListeners = new ArrayList<>();
    private String snapshot;
    private boolean inTransaction;

    private RealmStore(File file) {
        this.file = file;
        load();
    }

    /**
     * One store per file, so a new files folder (another app data folder) starts from its own file.
     */
    static synchronized RealmStore get(Context context, RealmConfiguration configuration) {
        File file = new File(context.getFilesDir(), configuration.getRealmFileName());
        String path = file.getAbsolutePath();
        RealmStore store = STORES.get(path);
        if (store == null) {
            store = new RealmStore(file);
            STORES.put(path, store);
        }
        return store;
    }

    // ---- queries ----

    synchronized List<RealmModel> table(Class<?> clazz) {
        // The returned list holds the stored objects themselves; a field set on one outside a
        // transaction is kept in memory without the error Realm raises, and is written out by the
        // next commit.
        List<RealmModel> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    static Object read(Object object, String fieldName) {
        Field field = findField(object.getClass(), fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + object.getClass().getSimpleName());
        }
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- transactions ----

    synchronized boolean isInTransaction() {
        return inTransaction;
    }

    synchronized void begin() {
        // The store is shared by every Realm of this file on every thread, so a second transaction
        // throws even from another thread, where Realm makes that thread wait.
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        snapshot = toJson().toString();
        inTransaction = true;
    }

    synchronized void commit() {
        checkInTransaction();
        inTransaction = false;
        snapshot = null;
        save();
        notifyListeners();
    }

    synchronized void cancel() {
        checkInTransaction();
        inTransaction = false;
        restore(JsonParser.parseString(snapshot).getAsJsonObject());
        snapshot = null;
    }

    synchronized void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        List<RealmModel> table = table(object.getClass());
        Field key = primaryKey(object.getClass());
        RealmModel existing = key == null ? null : find(table, key, readField(key, object));
        if (existing == null) {
            // A new object is stored as the very instance passed in, so later changes to it change
            // the stored data, whereas Realm copies it and leaves the argument unmanaged.
            table.add(object);
        } else if (existing != object) {
            copyFields(object, existing);
        }
        linkToStored(existing == null ? object : existing);
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // ---- change listeners (RealmRecyclerViewAdapter with autoUpdate) ----

    synchronized void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    synchronized void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void notifyListeners() {
        if (changeListeners.isEmpty()) {
            return;
        }
        final List<Runnable> listeners = new ArrayList<>(changeListeners);
        // Listeners run on the main thread after every commit, whether or not data changed,
        // whereas Realm calls a listener on the looper of the thread that added it.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Runnable listener : listeners) {
                listener.run();
            }
        });
    }

    // ---- file ----

    private JsonObject toJson() {
        JsonObject root = new JsonObject();
        for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
            root.add(entry.getKey().getName(), GSON.toJsonTree(entry.getValue()));
        }
        return root;
    }

    private void save() {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(file.getPath() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
            writer.write(toJson().toString());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + temp, e);
        }
        if (!temp.renameTo(file)) {
            throw new IllegalStateException("Cannot replace " + file);
        }
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                Class<?> clazz = modelClass(entry.getKey());
                List<RealmModel> table = table(clazz);
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    table.add((RealmModel) GSON.fromJson(element, clazz));
                }
            }
            for (List<RealmModel> table : tables.values()) {
                for (RealmModel object : table) {
                    linkToStored(object);
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    /**
     * Puts the field values saved at the start of the transaction back into the stored objects and
     * drops the objects added since then.
     */
    private void restore(JsonObject root) {
        for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
            Class<?> clazz = entry.getKey();
            List<RealmModel> table = entry.getValue();
            JsonArray saved = root.has(clazz.getName()) ? root.getAsJsonArray(clazz.getName()) : new JsonArray();
            Field key = primaryKey(clazz);
            List<RealmModel> restored = new ArrayList<>();
            for (JsonElement element : saved) {
                RealmModel old = (RealmModel) GSON.fromJson(element, clazz);
                RealmModel current = key == null ? null : find(table, key, readField(key, old));
                if (current != null) {
                    copyFields(old, current);
                    restored.add(current);
                } else {
                    restored.add(old);
                }
            }
            table.clear();
            table.addAll(restored);
        }
        for (List<RealmModel> table : tables.values()) {
            for (RealmModel object : table) {
                linkToStored(object);
            }
        }
    }

    // ---- reflection ----

    private static Class<?> modelClass(String name) {
        try {
            return Class.forName(name, true, RealmStore.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Unknown model class " + name, e);
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field findField(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static Object readField(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmModel find(List<RealmModel> table, Field key, Object value) {
        for (RealmModel object : table) {
            Object stored = readField(key, object);
            if (stored == null ? value == null : stored.equals(value)) {
                return object;
            }
        }
        return null;
    }

    private static void copyFields(Object from, Object to) {
        for (Field field : fields(from.getClass())) {
            try {
                field.set(to, field.get(from));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A linked object (an element of a RealmList field) is replaced by the stored object with the
     * same primary key, so that both reach one copy; one not stored yet is stored.
     */
    @SuppressWarnings("unchecked")
    private void linkToStored(RealmModel object) {
        for (Field field : fields(object.getClass())) {
            if (!List.class.isAssignableFrom(field.getType())) {
                continue;
            }
            List<Object> list = (List<Object>) readField(field, object);
            if (list == null) {
                continue;
            }
            for (int i = 0; i < list.size(); i++) {
                Object element = list.get(i);
                if (!(element instanceof RealmModel)) {
                    continue;
                }
                Field key = primaryKey(element.getClass());
                if (key == null) {
                    continue;
                }
                List<RealmModel> table = table(element.getClass());
                RealmModel stored = find(table, key, readField(key, element));
                if (stored == null) {
                    table.add((RealmModel) element);
                } else if (stored != element) {
                    list.set(i, stored);
                }
            }
        }
    }
}
