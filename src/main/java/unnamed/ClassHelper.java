/*
 * Converts a Kotlin class reference into a Java Class object. One method returns the class as it
 * stands, and the other replaces a primitive class with its boxed wrapper class. Both cast the
 * argument to ClassReference, read its Java class and check the parameter and the result for null
 * through Kotlin's Intrinsics. No state is shared, so the two methods can be called in any order.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

public final class ClassHelper {

    public static final <T> Class<T> javaClassOf(KClass<T> type) {
        Intrinsics.checkNotNullParameter(type, H1e40f260._se_v1("").intern());
        // The cast to ClassReference throws ClassCastException if the KClass comes from any other
        // implementation.
        Class<T> javaClass = (Class) ((ClassReference) type).getJClass();
        Intrinsics.checkNotNullExpressionValue(javaClass, H1e40f260._se_v1("").intern());
        return javaClass;
    }

    public static final <T> Class<T> javaObjectClassOf(KClass<T> type) {
        Intrinsics.checkNotNullParameter(type, H1e40f260._se_v1("").intern());
        Class javaClass = ((ClassReference) type).getJClass();
        boolean primitive = javaClass.isPrimitive();
        String message = H1e40f260._se_v1("").intern();
        // Classes that are not primitive, such as String or an already boxed Integer, are returned
        // unchanged.
        if (!primitive) {
            Intrinsics.checkNotNullExpressionValue(javaClass, message);
            return javaClass;
        }
        // Map a primitive type to its boxed wrapper class; other names keep the class as it is
        String name = javaClass.getName();
        // The hash code only narrows the candidates, and the equals check rules out a different
        // name with the same hash. A name matching no case falls to default, and the primitive
        // class itself is returned.
        switch (name.hashCode()) {
            case -1325958191:
                if (name.equals(H1e40f260._se_v1("").intern())) {
                    javaClass = Double.class;
                }
                break;
            case 104431:
                if (name.equals(H1e40f260._se_v1("").intern())) {
                    javaClass = Integer.class;
                }
                break;
            case 3039496:
                if (name.equals(H1e40f260._se_v1("").intern())) {
                    javaClass = Byte.class;
                }
                break;
            case 3052374:
                if (name.equals(H1e40f260._se_v1("").intern())) {
                    javaClass = Character.class;
                }
                break;
            case 3327612:
                if (name.equals(H1e40f260._se_v1("").intern())) {
                    javaClass = Long.class;
                }
                break;
            case 3625364:
                if (name.equals(H1e40f260._se_v1("").intern())) {
                    javaClass = Void.class;
                }
                break;
            case 64711720:
                if (name.equals(H1e40f260._se_v1("").intern())) {
                    javaClass = Boolean.class;
                }
                break;
            case 97526364:
                if (name.equals(H1e40f260._se_v1("").intern())) {
                    javaClass = Float.class;
                }
                break;
            case 109413500:
                if (name.equals(H1e40f260._se_v1("").intern())) {
                    javaClass = Short.class;
                }
                break;
            default:
                break;
        }
        // The message string fetched before the branch serves both null checks.
        Intrinsics.checkNotNullExpressionValue(javaClass, message);
        return javaClass;
    }
}
