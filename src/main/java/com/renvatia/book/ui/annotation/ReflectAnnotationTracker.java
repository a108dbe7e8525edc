/*
 * Logs the author, date and version of each ReflectAnnotation found on the given class's own
 * methods, and skips methods without it.
 */
package com.renvatia.book.ui.annotation;

import android.util.Log;

import java.lang.reflect.Method;

public class ReflectAnnotationTracker {
    private static final String TAG = ReflectAnnotation.class.getSimpleName();

    public static void trackerReflectAnnotation(Class cls){
        // getDeclaredMethods includes private and protected methods but not inherited ones, and
        // its order is unspecified.
        Method[] methods = cls.getDeclaredMethods();
        for (Method method : methods) {
            ReflectAnnotation methodReflectAnnotation = method.getAnnotation(ReflectAnnotation.class);
            if (methodReflectAnnotation!=null){
                Log.d(TAG, "trackerReflectAnnotation: --->author:" + methodReflectAnnotation.author() + ",date:" + methodReflectAnnotation.date() + ",version:" + methodReflectAnnotation.version());
            }
        }
    }
}
