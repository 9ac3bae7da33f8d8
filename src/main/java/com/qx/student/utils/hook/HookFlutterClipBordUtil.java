/*
 * Uses reflection to replace the value in field b of the object returned by engine.s() with a
 * java.lang.reflect.Proxy wrapped around the old value. The proxy's IClipboardInvocationHandler
 * answers getClipboardData with an empty string and forwards every other call to the saved
 * original. Calls made before hookClipBoard runs go straight to the original.
 */
package com.qx.student.utils.hook;

import de.i_2;

import io.flutter.embedding.engine.FlutterEngine;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class HookFlutterClipBordUtil {
    // 用动态代理替换 Flutter 的剪贴板处理对象，使 getClipboardData 返回空
    public static void hookClipBoard(FlutterEngine engine) {
        try {
            Class hookClass = Class.forName(i_2.h_2.class.getName());
            Field b = i_2.class.getDeclaredField("b");
            if (b == null) return;
            b.setAccessible(true);
            i_2 ref_b = engine.s();
            // The old value is kept so the handler can forward to it, and the field is written
            // only after the proxy exists.
            Object originMethod = b.get(ref_b);
            Object proxyObject = Proxy.newProxyInstance(hookClass.getClassLoader(), new Class[]{hookClass},
                    new IClipboardInvocationHandler(originMethod));
            b.set(ref_b, proxyObject);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static class IClipboardInvocationHandler implements InvocationHandler {
        private Object real;

        public IClipboardInvocationHandler(Object real) {
            this.real = real;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String methodName = method.getName();

            if ("getClipboardData".equals(methodName)) {
                return "";
            }
            // Object methods such as toString and equals also arrive here and are forwarded.
            return method.invoke(real, args);
        }
    }
}
