/*
 * Backs the transfer helpers' proxies: calls are forwarded by reflection to the wrapped target,
 * and when that throws, the trace is printed and a zero-like value chosen from the return type's
 * text is returned.
 */
package com.evdanix.videotransfer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards calls to the wrapped object and returns a default value for the
 * method's return type when the call fails.
 */
public class DynamicProxyHandler implements InvocationHandler {

    /**
     * Null when no implementation was found; Method.invoke then throws for every call, so each one
     * ends in the defaults.
     */
    private Object proxied;

    public DynamicProxyHandler(Object proxied) {
        this.proxied = proxied;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            return method.invoke(proxied, args);
        } catch (Exception e) {
            e.printStackTrace();
            String retunType = method.getReturnType().toString();
            // Primitives print as bare names, so long gives 0L, float 0f and int 0; returning null
            // for a primitive result would throw when the proxy unboxes it.
            if (retunType.contains("double") || retunType.equals("float")
                    || retunType.equals("int") || retunType.equals("long")) {
                return retunType.equals("long") ? (Object) 0L : retunType.equals("float") ? (Object) 0f
                        : retunType.contains("double") ? (Object) 0d : (Object) 0;
            } else if (retunType.contains("String")) {
                return "";
            } else if (retunType.contains("byte")) {
                return (byte) 0;
            } else if (retunType.contains("Byte")) {
                return new Byte("0");
            } else if (retunType.contains("boolean")) {
                return false;
            } else if (retunType.contains("short")) {
                return (short) 0;
            } else if (retunType.contains("char")) {
                return '0';
            } else {
                return null;
            }
        }
    }
}
