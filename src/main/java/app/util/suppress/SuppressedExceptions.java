/*
 * Uses reflection once, at class load, to find Throwable's public addSuppressed method that takes
 * exactly one Throwable, and keeps it in a static field that stays null when no such method
 * exists.
 */
package app.util.suppress;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

public abstract class SuppressedExceptions {
    /**
     * Null when no public single-argument addSuppressed(Throwable) was found, so callers must
     * check for null before invoking it.
     */
    public static final Method addSuppressedMethod;

    static {
        Method[] methodArr = Throwable.class.getMethods();
        Method addSuppressed = null;

        Intrinsics.checkNotNull(methodArr);
        for (Method m : methodArr) {
            if (Intrinsics.areEqual(m.getName(), "addSuppressed")) {
                Class[] parameterTypes = m.getParameterTypes();
                Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                // Checking both the parameter count and the parameter type keeps any overload with
                // other arguments from being chosen.
                if (parameterTypes.length == 1) {
                    Object firstParam = parameterTypes[0];
                    if (Intrinsics.areEqual(firstParam, Throwable.class)) {
                        addSuppressed = m;
                        break;
                    }
                }
            }
        }
        addSuppressedMethod = addSuppressed;

        for (Method m : methodArr) {
            if (Intrinsics.areEqual(m.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
