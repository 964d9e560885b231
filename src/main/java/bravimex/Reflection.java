/*
 * Finds a field by name on a given class or any superclass, makes it accessible, and reads or
 * writes it on the wrapped target. Every public method funnels into field() through get() or
 * set(); the rest are aliases.
 */
package bravimex;

import java.lang.reflect.Field;

// Field access by name on an object (or on a class's static fields when the target is null)
public class Reflection {
    private final Object target;
    private final Class<?> type;

    private Reflection(Object target, Class<?> type) {
        this.target = target;
        this.type = type;
    }

    /**
     * Takes the target's runtime class, so a null target throws here; static fields need of(null,
     * SomeClass).
     */
    public static Reflection of(Object target) {
        return new Reflection(target, target.getClass());
    }

    public static Reflection on(Object target) {
        return of(target);
    }

    public static Reflection wrap(Object target) {
        return of(target);
    }

    public static Reflection of(Object target, Class<?> type) {
        return new Reflection(target, type);
    }

    public static Reflection ofClass(Object target, Class<?> type) {
        return of(target, type);
    }

    private Field field(String name) {
        // Searches from the given class upward, and the first match wins, so a subclass field
        // hides a same-named superclass field. Interfaces are not searched.
        for (Class<?> c = this.type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new IllegalArgumentException(new NoSuchFieldException(name));
    }

    public Object get(String name) {
        try {
            return field(name).get(this.target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object getField(String name) {
        return get(name);
    }

    /**
     * Field values come back boxed, so an int field needs Integer.class; int.class.cast fails on
     * the boxed value.
     */
    public <T> T get(String name, Class<T> type) {
        return type.cast(get(name));
    }

    public Reflection set(String name, Object value) {
        try {
            field(name).set(this.target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Reflection setField(String name, Object value) {
        return set(name, value);
    }
}
