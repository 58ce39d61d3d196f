/*
 * Turns a Kotlin class reference into its Java canonical name, which is null for local or
 * anonymous classes.
 */
package unnamed;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class ClassRefs {
    private ClassRefs() {
    }

    public static String nameOf(KClass clazz) {
        return JvmClassMappingKt.getJavaClass(clazz).getCanonicalName();
    }
}
