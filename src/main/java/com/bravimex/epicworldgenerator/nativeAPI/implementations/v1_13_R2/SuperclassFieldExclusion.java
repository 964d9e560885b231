/*
 * Gson exclusion strategy that skips a field when any superclass of its declaring class also
 * declares a field with that name. Only the topmost declaration of a shadowed name is serialized,
 * and Gson does not reject the class for duplicate field names.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.reflect.Field;

public final class SuperclassFieldExclusion
        implements ExclusionStrategy {

    @Override
    public boolean shouldSkipClass(final Class<?> clazz) {
        return false;
    }

    @Override
    public boolean shouldSkipField(final FieldAttributes fieldAttr) {
        final String name = fieldAttr.getName();
        return this.isFieldInSuperclass(fieldAttr.getDeclaringClass(), name);
    }

    private boolean isFieldInSuperclass(final Class<?> subclass, final String fieldName) {
        Class<?> superclass = subclass.getSuperclass();
        while (superclass != null) {
            if (this.findDeclaredField(superclass, fieldName) != null) {
                return true;
            }
            superclass = superclass.getSuperclass();
        }
        return false;
    }

    /**
     * Returns null for absence, because getDeclaredField throws NoSuchFieldException instead.
     */
    private Field findDeclaredField(final Class<?> clazz, final String name) {
        try {
            return clazz.getDeclaredField(name);
        } catch (Exception e) {
            return null;
        }
    }
}
