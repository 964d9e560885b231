/*
 * Gson exclusion strategy that skips a field when a field of the same name is declared anywhere up
 * its declaring class's superclass chain, so only the topmost declaration of a shadowed name is
 * serialized. No class is ever skipped as a whole.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.reflect.Field;

public final class SuperclassFieldExclusion implements ExclusionStrategy {

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
        final String name = fieldAttributes.getName();

        // Example: B extends A and both declare id; B.id is skipped because A declares id, while
        // A.id is kept because Object does not, avoiding Gson's error on duplicate field names.
        return this.isDeclaredInSuperclass(fieldAttributes.getDeclaringClass(), name);
    }


    private boolean isDeclaredInSuperclass(Class<?> clazz, String name) {
        Class<?> currentSuperClass = clazz.getSuperclass();

        // The walk ends after Object, whose superclass is null.
        while (currentSuperClass != null) {
            if (findDeclaredField(currentSuperClass, name) != null) {
                return true;
            }

            currentSuperClass = currentSuperClass.getSuperclass();
        }

        return false;
    }

    private Field findDeclaredField(Class<?> searchIn, String name) {
        try {
            // getDeclaredField finds fields of any visibility, static ones included, but not
            // inherited ones, which is why the loop visits each superclass itself.
            return searchIn.getDeclaredField(name);
        } catch (final Exception e) {
            // A missing field or any other failure counts as not declared.
            return null;
        }
    }
}
