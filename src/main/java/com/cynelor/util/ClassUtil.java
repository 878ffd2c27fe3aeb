/*
 * Reflection helpers that create an object from a class name or a Class through its no-argument
 * constructor, and read a field by name. Each caught reflection exception is rethrown as
 * ProgramException with the original kept as the cause.
 */
package com.cynelor.util;

import com.cynelor.exception.ProgramException;

import java.lang.reflect.Field;

public class ClassUtil {
	
	public static Object newInstance(String clazz) {
		try {
			// Loads through the class loader that loaded ClassUtil, so the name must be fully
			// qualified and visible to that loader.
			Class<?> tClass = ClassUtil.class.getClassLoader().loadClass(clazz);
			// Class.newInstance calls the no-argument constructor, so a class without one ends in
			// InstantiationException, which is wrapped below.
			return tClass.newInstance();
		} catch (IllegalAccessException t) {
			throw new ProgramException("Cannot instantiate for class: " + clazz, t);
		} catch (InstantiationException t) {
			throw new ProgramException("Cannot instantiate for class: " + clazz, t);
		} catch (ClassNotFoundException t) {
			throw new ProgramException("Cannot instantiate for class: " + clazz, t);
		}
	}
	
	public static Object newInstance(Class<?> clazz) {
		try {
			return clazz.newInstance();
		} catch (IllegalAccessException t) {
			throw new ProgramException("Cannot instantiate for class: " + clazz.getName(), t);
		} catch (InstantiationException t) {
			throw new ProgramException("Cannot instantiate for class: " + clazz.getName(), t);
		}
	}
	
	public static Object getValueField(Object object, String fieldName) {
		try {
			// getDeclaredField searches only the object's own runtime class, so a field declared
			// in a superclass gives NoSuchFieldException.
			Field field = object.getClass().getDeclaredField(fieldName);
			// Lifts access checks so that private fields can be read too.
			field.setAccessible(true);
			return field.get(object);
		} catch (SecurityException e) {
			throw new ProgramException(e);
		} catch (NoSuchFieldException e) {
			throw new ProgramException(e);
		} catch (IllegalArgumentException e) {
			throw new ProgramException(e);
		} catch (IllegalAccessException e) {
			throw new ProgramException(e);
		}
	}
}
