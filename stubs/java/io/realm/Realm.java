// Stand-in for Realm Java: opens the store of a configuration and runs queries and write transactions on it.
package io.realm;

import android.content.Context;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Realm {

    static final String DEFAULT_REALM_NAME = "default.realm";

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Integer>> LOCAL_INSTANCE_COUNT = new ThreadLocal<Map<String, Integer>>() {
        @Override
        protected Map<String, Integer> initialValue() {
            return new HashMap<>();
        }
    };

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.get(applicationContext, configuration);
        Map<String, Integer> counts = LOCAL_INSTANCE_COUNT.get();
        String name = configuration.getRealmFileName();
        counts.put(name, getCount(counts, name) + 1);
    }

    /**
     * Keeps the context whose files folder holds the stores. A later call (a new application
     * object, as in a test) takes its folder.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (applicationContext == null || defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(defaultConfiguration);
    }

    /**
     * Number of instances of this configuration open on the calling thread.
     */
    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        return getCount(LOCAL_INSTANCE_COUNT.get(), configuration.getRealmFileName());
    }

    private static int getCount(Map<String, Integer> counts, String name) {
        Integer count = counts.get(name);
        return count == null ? 0 : count;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        store.cancel();
    }

    public boolean isInTransaction() {
        checkOpen();
        return store.isInTransaction();
    }

    /**
     * Runs the transaction and commits it; if it throws, the changes are rolled back and the
     * exception is passed on.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Stores each object, or copies its values into the stored object with the same primary key.
     */
    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkOpen();
        for (RealmModel object : objects) {
            store.insertOrUpdate(object);
        }
    }

    public void close() {
        if (!closed) {
            closed = true;
            Map<String, Integer> counts = LOCAL_INSTANCE_COUNT.get();
            String name = configuration.getRealmFileName();
            counts.put(name, Math.max(0, getCount(counts, name) - 1));
        }
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
