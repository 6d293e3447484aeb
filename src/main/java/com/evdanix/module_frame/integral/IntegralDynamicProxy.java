package com.evdanix.module_frame.integral;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards every interface call to the wrapped object and swallows any exception it throws.
 */
public class IntegralDynamicProxy implements InvocationHandler {
    private Object proxied;
    public IntegralDynamicProxy(Object proxied) {
        this.proxied = proxied;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Object obj = null;

        try {
            // With a null target or a throwing method, this lands in the catch, including the
            // InvocationTargetException case.
            obj = method.invoke(proxied, args);

        } catch (Exception e) {
            e.printStackTrace();
            // getReturnType().toString() yields plain names like "int" for primitives but "class
            // java.lang.String" for classes, so reference types are matched with contains.
            String methodType = method.getReturnType().toString();
            if (methodType.contains("double")) {
                // A boxed Double 0 is returned so it unboxes into the double return.
                return 0d;
            } else if (methodType.equals("float")) {
                // A boxed Float 0 is returned so it unboxes into the float return.
                return 0f;
            } else if (methodType.equals("int")) {
                return 0;
            } else if (methodType.equals("long")) {
                // A boxed Long 0 is returned so it unboxes into the long return.
                return 0L;
            } else if (methodType.contains("String")) {
                return "";
            } else if (methodType.contains("byte")) {
                return (byte) 0;
            } else if (methodType.contains("Byte")) {
                return new Byte("0");
            } else if (methodType.contains("boolean")) {
                return false;
            } else if (methodType.contains("short")) {
                return (short) 0;
            } else if (methodType.contains("char")) {
                return '0';
            } else {
                // Void methods and other object types get null; a primitive return type not listed
                // above would fail on unboxing.
                return null;
            }

        }
        return obj;
    }
}
