/*
 * Reflection and comparison helpers: field-by-field equality of two objects of the same class, the
 * first type argument of an object's generic superclass, mapping primitive classes to their
 * wrappers, and in-order list equality. Both comparisons share the private equals helper, which
 * treats two nulls as equal.
 */
package com.renvatia.book.cache;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 类的操作类
 */

public class ClassUtil {

    /**
     * Reads only fields declared on the exact class, not inherited ones; a null argument throws
     * NullPointerException at getClass.
     */
    public static boolean compareObject(Object object1,Object object2) throws Exception{
        Map map = new HashMap();
        if(object1.getClass() == object2.getClass()){
            Class clazz = object1.getClass();
            Field[] fields = clazz.getDeclaredFields();
            for(Field field:fields){
                field.setAccessible(true);
                Object o1 = field.get(object1);
                Object o2 = field.get(object2);
                // Each field's outcome is stored as the string "true" or "false" by name, and the
                // loop below returns false on the first "false" found.
                map.put(field.getName(),String.valueOf(equals(o1,o2)));
            }
        } else {
            return false;
        }
        Collection collection = map.values();
        for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
            String s = (String) iterator.next();
            if("false".equals(s)){
                return false;
            }
        }
        return true;
    }

    private static boolean equals(Object o1,Object o2){
        if (o1 == o2){
            return true;
        }
        if (o1 != null && o1.equals(o2)){
            return true;
        }
        return false;
    }

    /**
     * 获取传入对象父类的第一个泛型参数类型
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> Class<T> getParameterizedType(Object clazz){
        Class<T> entityClass = null;
        // For an object of class X extends Base<User>, the generic superclass is Base<User> and
        // the result is User.class; a non-generic superclass yields null.
        Type genType = clazz.getClass().getGenericSuperclass();
        if(null != genType && genType instanceof ParameterizedType) {
            Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
            if(null != params && params.length > 0) {
                // A type argument that is not a plain Class, such as List<String>, fails this cast
                // with ClassCastException.
                entityClass = (Class<T>) params[0];
            }
        }
        return entityClass;
    }

    /**
     * 将byte，short，int，long，boolean，double，float，char,void等转成对应的包装类
     * @param clazz
     * @return
     */
    public static Class<?> wrapper(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }

        // Non-primitive classes are returned unchanged, e.g. String.class stays String.class while
        // int.class becomes Integer.class.
        if (clazz.isPrimitive()) {
            if (boolean.class == clazz) {
                clazz = Boolean.class;
            } else if (int.class == clazz) {
                clazz = Integer.class;
            } else if (long.class == clazz) {
                clazz = Long.class;
            } else if (short.class == clazz) {
                clazz = Short.class;
            } else if (byte.class == clazz) {
                clazz = Byte.class;
            } else if (double.class == clazz) {
                clazz = Double.class;
            } else if (float.class == clazz) {
                clazz = Float.class;
            } else if (char.class == clazz) {
                clazz = Character.class;
            } else if (void.class == clazz) {
                clazz = Void.class;
            }
        }

        return clazz;
    }

    /**
     * 比较两个List中的值是否完全一致
     * @param a
     * @param b
     * @param <T>
     * @return
     */
    public static <T> boolean compareList(List<T> a,List<T> b) {
        // A null a gives false even when b is also null; b must be non-null whenever a is.
        if (a == null) {
            return false;
        }
        if (a.size() != b.size()) {
            return false;
        }
        // Compared in order, element by element, with sizes checked above.
        for (int i = 0; i < a.size(); i++) {
            // Uses the null-aware helper, so [1, null] matches [1, null] but [1, 2] does not match
            // [2, 1].
            if (!equals(a.get(i), b.get(i))) {
                return false;
            }
        }
        return true;
    }
}
