/*
 * Unchecked library exception built from an ExceptionCode, plus a helper that calls a reflectively
 * loaded static method with two arguments. Whatever that call throws is rethrown without wrapping,
 * checked exceptions included.
 */
package com.sylatix.terminalsdk.exception;

import android.graphics.Color;
import android.view.Gravity;

import com.shield.bridge.RuntimeBridge;

import java.lang.reflect.Method;

public final class LibraryUncheckedException extends RuntimeException {
    private static final long serialVersionUID = 2L;

    public LibraryUncheckedException(ExceptionCode exceptionCode) {
        // The code string becomes the message, suppression is enabled and the stack trace is not
        // writable. The cause is always a fresh Throwable rather than anything passed in.
        super(exceptionCode.getCode(), new Throwable(), true, false);
    }

    public static void invokeQuietly(Object obj, Object obj2) {
        try {
            try {
                Object[] args = new Object[2];
                args[1] = obj2;
                args[0] = obj;
                // Resolve the target method reflectively once and keep it in the shared cache
                Object method = RuntimeBridge.methodCache.get(1247452285);
                // On a cache miss, including the first call, a static method named v taking two
                // Objects is looked up on the loaded class.
                if (method == null) {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    method = ((Class) RuntimeBridge.loadClass((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 14827,
                            (char) (57399 - Gravity.getAbsoluteGravity(0, 0)), Color.blue(0) + 34))
                            .getMethod("v", Object.class, Object.class);
                    RuntimeBridge.methodCache.put(1247452285, method);
                }
                ((Method) method).invoke(null, args);
                return;
            } catch (Throwable th) {
                // Method.invoke wraps whatever the target throws, so the cause is rethrown when
                // present and the throwable itself otherwise.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws on its own, so this throw never runs; it exists only so the
            // compiler sees the method end.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
