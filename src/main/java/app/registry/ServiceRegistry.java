/*
 * Maps a class's canonical name to one service object: register stores under that key, and get
 * reads it back and casts it to the caller's type. getInstance hands out a shared instance through
 * a holder class, but the public constructor also allows separate registries.
 */
package app.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of singleton services.
 *
 * A service is registered as a class name to service pair.
 */
public class ServiceRegistry {
    public Map<String, Object> services = new ConcurrentHashMap<>();

    public static ServiceRegistry getInstance() {
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        public static ServiceRegistry instance = new ServiceRegistry();

        public static ServiceRegistry getInstance() {
            return instance;
        }
    }

    public ServiceRegistry() {
    }

    public void register(Class<?> clazz, Object service) {
        if (clazz == null || service == null) {
            return;
        }

        // A second register for the same class replaces the first. Anonymous or local classes have
        // no canonical name, and a null key makes ConcurrentHashMap throw NullPointerException.
        services.put(clazz.getCanonicalName(), service);
    }

    public <T> T get(Class clazz) {
        if (clazz == null) {
            return null;
        }

        Object instance = services.get(clazz.getCanonicalName());

        // The cast is unchecked, so a wrong T only fails with ClassCastException at the caller's
        // assignment.
        return (T) instance;
    }
}
