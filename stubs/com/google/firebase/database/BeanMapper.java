// Stands in for the Firebase Realtime Database Android SDK (com.google.firebase:firebase-database, not served):
// the mapping between stored data and the app's classes (getters/setters/public fields, @PropertyName, @Exclude).
package com.google.firebase.database;

import android.util.Log;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class BeanMapper {
    private static final Map<Class<?>, Map<String, Property>> CACHE = new ConcurrentHashMap<>();

    private static final class Property {
        Method getter;
        Method setter;
        Field field;
        boolean excluded;
    }

    private BeanMapper() {
    }

    /** Stored data as the SDK hands it out: HashMap for children, ArrayList when the keys are exactly 0..n-1. */
    static Object toPlain(Object data) {
        if (!(data instanceof Map)) return data;
        Map<String, Object> map = MemoryStore.castMap(data);
        boolean list = true;
        int i = 0;
        for (String key : map.keySet()) {
            if (!key.equals(String.valueOf(i++))) {
                list = false;
                break;
            }
        }
        // A map becomes a list here only when its keys, in the map's own order, are exactly "0",
        // "1", ... up to n-1, so keys "0" and "2" stay a HashMap; the SDK also gives a list when
        // every key is an integer and more than half of the slots from 0 to the largest key are
        // filled, with null in the gaps.
        if (list) {
            List<Object> result = new ArrayList<>();
            for (Object v : map.values()) result.add(toPlain(v));
            return result;
        }
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) result.put(e.getKey(), toPlain(e.getValue()));
        return result;
    }

    static Map<String, Object> serialize(Object bean) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Property> e : properties(bean.getClass()).entrySet()) {
            Property p = e.getValue();
            try {
                if (p.getter != null) result.put(e.getKey(), p.getter.invoke(bean));
                else if (p.field != null && Modifier.isPublic(p.field.getModifiers())) result.put(e.getKey(), p.field.get(bean));
            } catch (ReflectiveOperationException ex) {
                throw new DatabaseException("Could not read property " + e.getKey() + " of " + bean.getClass().getName(), ex);
            }
        }
        return result;
    }

    static Object convert(Object data, Type type) {
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        if (data == null) return raw.isPrimitive() ? convert(raw == boolean.class ? Boolean.FALSE : (Object) 0L, raw) : null;
        if (raw == Object.class) return toPlain(data);
        if (raw == String.class) return expect(data, String.class, raw);
        if (raw == Boolean.class || raw == boolean.class) return expect(data, Boolean.class, raw);
        if (raw == Long.class || raw == long.class) return expect(data, Number.class, raw).longValue();
        // intValue() truncates silently, so a stored 3000000000 reads as -1294967296 here, while
        // the SDK throws a DatabaseException when a stored number is out of the 32-bit integer
        // range; the long conversion above likewise has no range check.
        if (raw == Integer.class || raw == int.class) return expect(data, Number.class, raw).intValue();
        if (raw == Double.class || raw == double.class) return expect(data, Number.class, raw).doubleValue();
        if (raw == Float.class || raw == float.class) return expect(data, Number.class, raw).floatValue();
        if (raw.isEnum()) return enumValue(raw, expect(data, String.class, raw));
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<String, Object> e : MemoryStore.castMap(expect(data, Map.class, raw)).entrySet()) {
                result.put(e.getKey(), convert(e.getValue(), args.length == 2 ? args[1] : Object.class));
            }
            return result;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            List<Object> result = new ArrayList<>();
            for (Object v : MemoryStore.castMap(expect(data, Map.class, raw)).values()) {
                result.add(convert(v, args.length == 1 ? args[0] : Object.class));
            }
            return result;
        }
        return deserialize(MemoryStore.castMap(expect(data, Map.class, raw)), raw);
    }

    @SuppressWarnings("unchecked")
    private static <T> T expect(Object data, Class<T> stored, Class<?> target) {
        if (!stored.isInstance(data)) {
            throw new DatabaseException("Failed to convert value of type " + data.getClass().getName() + " to " + target.getName());
        }
        return (T) data;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        try {
            return Enum.valueOf((Class<? extends Enum>) type, name);
        } catch (IllegalArgumentException e) {
            throw new DatabaseException("Could not find enum value of " + type.getName() + " for value \"" + name + "\"");
        }
    }

    private static Object deserialize(Map<String, Object> data, Class<?> type) {
        Object bean;
        try {
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            bean = c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.", e);
        }
        Map<String, Property> props = properties(type);
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Property p = props.get(e.getKey());
            try {
                if (p != null && p.setter != null) {
                    p.setter.invoke(bean, convert(e.getValue(), p.setter.getGenericParameterTypes()[0]));
                } else if (p != null && p.field != null) {
                    // The field is made accessible and set even when it is private, such as one
                    // found by declaredField for a property that has a getter but no setter; the
                    // SDK sets only setters and public fields.
                    p.field.setAccessible(true);
                    p.field.set(bean, convert(e.getValue(), p.field.getGenericType()));
                } else if (!type.isAnnotationPresent(IgnoreExtraProperties.class)) {
                    Log.w("MemoryDatabase", "No setter/field for " + e.getKey() + " found on class " + type.getName());
                }
            } catch (ReflectiveOperationException ex) {
                throw new DatabaseException("Could not set property " + e.getKey() + " of " + type.getName(), ex);
            }
        }
        return bean;
    }

    /** Stored key -> accessors, from public getters (getX/isX), setters (setX) and fields, minus @Exclude. */
    private static Map<String, Property> properties(Class<?> type) {
        Map<String, Property> cached = CACHE.get(type);
        if (cached != null) return cached;
        Map<String, Property> byBean = new LinkedHashMap<>();
        for (Method m : type.getMethods()) {
            if (m.getDeclaringClass() == Object.class || Modifier.isStatic(m.getModifiers()) || m.isBridge()) continue;
            String n = m.getName();
            String bean = null;
            boolean getter = false;
            if (m.getParameterCount() == 0 && m.getReturnType() != void.class) {
                if (n.startsWith("get") && n.length() > 3) bean = n.substring(3);
                else if (n.startsWith("is") && n.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) bean = n.substring(2);
                getter = true;
            } else if (m.getParameterCount() == 1 && n.startsWith("set") && n.length() > 3) {
                bean = n.substring(3);
            }
            if (bean == null) continue;
            Property p = byBean.computeIfAbsent(decapitalize(bean), k -> new Property());
            if (getter) p.getter = m; else if (p.setter == null || m.isAnnotationPresent(PropertyName.class)) p.setter = m;
        }
        for (Field f : type.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                byBean.computeIfAbsent(f.getName(), k -> new Property()).field = f;
            }
        }
        Map<String, Property> result = new LinkedHashMap<>();
        for (Map.Entry<String, Property> e : byBean.entrySet()) {
            Property p = e.getValue();
            if (p.field == null) p.field = declaredField(type, e.getKey());
            String name = e.getKey();
            for (java.lang.reflect.AnnotatedElement a : new java.lang.reflect.AnnotatedElement[] {p.field, p.setter, p.getter}) {
                if (a == null) continue;
                if (a.isAnnotationPresent(Exclude.class)) p.excluded = true;
                if (a.isAnnotationPresent(PropertyName.class)) name = a.getAnnotation(PropertyName.class).value();
            }
            if (!p.excluded) result.put(name, p);
        }
        CACHE.put(type, result);
        return result;
    }

    /** The field behind a bean property, as Java (x) or Kotlin (isX for a boolean isX property) names it. */
    private static Field declaredField(Class<?> type, String bean) {
        String is = "is" + Character.toUpperCase(bean.charAt(0)) + bean.substring(1);
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && (f.getName().equals(bean) || f.getName().equals(is))) return f;
            }
        }
        return null;
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }
}
