/*
 * Wraps a java.util.prefs node chosen from the caller's package and the requested root. get
 * returns raw strings, and getObject reads a string, or the default, and passes it to the parser
 * registered for the requested class. The constructor registers parsers for six numeric wrappers
 * and for Character, and addObjectHandler adds a parser or replaces an existing one.
 */
package io.github.norvovel.swing.app;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.prefs.Preferences;

public class PreferencesManager {
    public enum Root {
        SYSTEM, USER;
    }

    private final Preferences preferences;
    private final Map<Class<?>, Function<String, ?>> objectHandlerMap;

    public PreferencesManager(Class<?> caller, Root root) {
        switch (root) {
            case SYSTEM -> preferences = Preferences.systemNodeForPackage(caller);
            case USER -> preferences = Preferences.userNodeForPackage(caller);
            default -> throw new IllegalArgumentException("Unknown root of " + root);
        }
        objectHandlerMap = new HashMap<>();
        objectHandlerMap.put(Integer.class, Integer::parseInt);
        objectHandlerMap.put(Float.class, Float::parseFloat);
        objectHandlerMap.put(Short.class, Short::parseShort);
        objectHandlerMap.put(Byte.class, Byte::parseByte);
        objectHandlerMap.put(Long.class, Long::parseLong);
        objectHandlerMap.put(Double.class, Double::parseDouble);
        // An empty string yields null instead of throwing; otherwise only the first character is
        // kept, so "xyz" gives 'x'.
        objectHandlerMap.put(Character.class, s -> s.isEmpty() ? null : s.charAt(0));
    }

    public String get(String key, String def) {
        return preferences.get(key, def);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, String def, Class<T> cls) {
        String value = get(key, def);
        // A class with no handler, such as Boolean or String, throws here even when the key
        // exists.
        if (!objectHandlerMap.containsKey(cls)) {
            throw new IllegalArgumentException("Object handler not found for " + cls);
        }
        // Parse errors propagate, so a stored "12a" read as Integer throws NumberFormatException.
        return (T) objectHandlerMap.get(cls).apply(value);
    }

    public <T> void addObjectHandler(Class<T> cls, Function<String, T> handler) {
        objectHandlerMap.put(cls, handler);
    }
}
