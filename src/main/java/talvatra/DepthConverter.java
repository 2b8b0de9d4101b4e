/*
 * Converts between the plugin API's SvnDepth and the internal Depth, one to one for EMPTY, FILES,
 * IMMEDIATES and INFINITY, and offers a runtime-checked cast.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.SvnDepth;

public class DepthConverter {

    public static Depth toInternalDepth(SvnDepth depth) {
        // Null maps to null in both directions; any constant outside the four listed throws
        // AssertionFailure.
        if (depth == null) {
            return null;
        }
        if (depth == SvnDepth.EMPTY) return Depth.EMPTY;
        if (depth == SvnDepth.FILES) return Depth.FILES;
        if (depth == SvnDepth.IMMEDIATES) return Depth.IMMEDIATES;
        if (depth == SvnDepth.INFINITY) return Depth.INFINITY;
        throw new AssertionFailure();
    }

    public static SvnDepth toApiDepth(Depth depth) {
        if (depth == null) {
            return null;
        }
        if (depth == Depth.EMPTY) return SvnDepth.EMPTY;
        if (depth == Depth.FILES) return SvnDepth.FILES;
        if (depth == Depth.IMMEDIATES) return SvnDepth.IMMEDIATES;
        if (depth == Depth.INFINITY) return SvnDepth.INFINITY;
        throw new AssertionFailure();
    }

    /**
     * Returns obj itself typed as Object, so callers still cast; null passes unchecked, and a
     * non-instance throws IllegalArgumentException naming both classes.
     */
    public static Object checkedCast(Object obj, Class clazz) {
        if (obj == null) {
            return null;
        }
        if (!clazz.isInstance(obj)) {
            throw new IllegalArgumentException("Unexpected type " + obj.getClass() + " instead of class " + clazz + " received");
        }
        return obj;
    }

}
