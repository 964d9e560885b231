package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.reflect.Field;

/**
 * Exclusion strategy that skips every field whose name is also declared
 * in a superclass of the field's declaring class.
 */
public final class SuperclassFieldExclusion implements ExclusionStrategy {

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes attributes) {
        String fieldName = attributes.getName();
        Class clazz = attributes.getDeclaringClass();
        // If any superclass of our class declares a field with the same name, then skip it.
        return hasSuperField(clazz, fieldName);
    }

    private boolean hasSuperField(final Class clazz, String fieldName) {
        Class superclass = clazz.getSuperclass();
        while (superclass != null) {
            if (findDeclaredField(superclass, fieldName) != null) {
                return true;
            }
            superclass = superclass.getSuperclass();
        }
        return false;
    }
    
    private Field findDeclaredField(Class clazz, String name) {
        try {
        	return clazz.getDeclaredField(name);
        } catch (Exception e) {
            return null;
        }
    }
}
