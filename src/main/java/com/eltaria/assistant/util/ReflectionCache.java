/*
 * Caches declared-method lookups in a static map, so repeated reflection on the same signature
 * skips getDeclaredMethod.
 */
package com.eltaria.assistant.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ReflectionCache {
    private static final Map<String, Class<?>> classCache = new HashMap<>();
    private static final Map<String, Constructor<?>> constructorCache = new HashMap<>();
    private static final Map<String, Method> methodCache = new HashMap<>();
    private static final Map<String, Field> fieldCache = new HashMap<>();

    public static Method getDeclaredMethodCached(Class<?> clazz, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        StringBuilder key = new StringBuilder(clazz.getName());
        // The key joins class name, method name and parameter types; for example, isKeyguardLocked
        // on KeyguardManager with no parameters gives
        // "android.app.KeyguardManager#isKeyguardLocked#[]".
        key.append("#").append(methodName).append("#").append(Arrays.deepToString(parameterTypes));
        Method method = methodCache.get(key.toString());
        // A failed lookup throws before anything is cached, so a method that is not found is
        // looked up again on every call.
        if (method == null) {
            method = clazz.getDeclaredMethod(methodName, parameterTypes);
            methodCache.put(key.toString(), method);
        }
        return method;
    }
}
