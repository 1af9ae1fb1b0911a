// Stand-in for Icepick (not served by Maven Central): runs the generated <Class>$$Icepick injector of a target.
package icepick;

import android.os.Bundle;

public class Icepick {

    public static <T> void saveInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = injectorFor(target);
        if (injector != null) {
            injector.save(target, state);
        }
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = injectorFor(target);
        if (injector != null) {
            injector.restore(target, state);
        }
    }

    /** The injector of the nearest class (the target's own or a superclass) that has one, else null. */
    @SuppressWarnings("unchecked")
    private static <T> Injector.Object<T> injectorFor(T target) {
        for (Class<?> c = target.getClass(); c != null && c != java.lang.Object.class; c = c.getSuperclass()) {
            try {
                return (Injector.Object<T>) Class.forName(c.getName() + "$$Icepick", true, c.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                // try the superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create the state injector of " + c.getName(), e);
            }
        }
        return null;
    }
}
