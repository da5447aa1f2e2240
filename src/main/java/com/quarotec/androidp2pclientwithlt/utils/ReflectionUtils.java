package com.quarotec.androidp2pclientwithlt.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类，封装反射获取属性、方法
 *
 */

public class ReflectionUtils {

    /**
     * 获取某个属性
     * @param instance 实例
     * @param name 属性名
     * @return 属性值
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static Object getPrivateField(Object instance, String name) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField searches only the runtime class itself, so fields inherited from a
        // superclass throw NoSuchFieldException.
        Field field = instance.getClass().getDeclaredField(name);
        // Needed to read private fields; without it field.get throws IllegalAccessException.
        field.setAccessible(true);
        return field.get(instance);
    }

    /**
     * 设置某个属性
     * @param instance 实例
     * @param name 属性名
     * @param newValue 新的属性值
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static void setPrivateField(Object instance, String name, Object newValue) throws NoSuchFieldException, IllegalAccessException {
        Field field = instance.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(instance, newValue);
    }

    /**
     * 调用方法
     * @param instance 实例
     * @param methodName 方法名
     * @param parameterTypes 参数类型
     * @param values 参数值
     * @return 方法返回值
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    public static Object invokePrivateMethod(Object instance, String methodName, Class[] parameterTypes, Object... values) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Only methods declared on the runtime class are found. parameterTypes must match the
        // declaration exactly, so primitives need int.class and not Integer.class.
        Method method = instance.getClass().getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        // An exception thrown by the called method arrives wrapped in InvocationTargetException.
        return method.invoke(instance, values);
    }

}
