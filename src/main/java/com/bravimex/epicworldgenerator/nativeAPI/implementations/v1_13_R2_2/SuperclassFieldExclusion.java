/*
 * Makes Gson skip any field whose name is also declared in some superclass of its declaring class,
 * walking the chain up to Object. A subclass field that shadows an inherited one is dropped and
 * the superclass copy is kept, which avoids Gson's error for two fields with the same name.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.reflect.Field;

public final class SuperclassFieldExclusion implements ExclusionStrategy {
  @Override
  public boolean shouldSkipClass(Class<?> clz) {
    return false;
  }

  @Override
  public boolean shouldSkipField(FieldAttributes f) {
    return this.hasFieldInSuperclass(f.getDeclaringClass(), f.getName());
  }

  private boolean hasFieldInSuperclass(Class<?> clz, String f) {
    Class<?> superclass = clz.getSuperclass();

    while (superclass != null) {
      // Fields are matched by name alone, whatever their type or modifiers.
      if (findDeclaredField(superclass, f) != null)
        return true;

      superclass = superclass.getSuperclass();
    }

    return false;
  }

  private Field findDeclaredField(Class<?> clz, String f) {
    Field field = null;
    try {
      // getDeclaredField throws when the field is absent; that exception is swallowed so that null
      // means "not declared here".
      field = clz.getDeclaredField(f);
    } catch (Exception e) {}
    return field;
  }
}
