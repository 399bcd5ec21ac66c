// Stand-in for android.util.FloatMath, which the Android SDK dropped after API 22: float
// versions of java.lang.Math's functions for the two render classes that still call it.
package android.util;

public class FloatMath {

    public static float sin(float angle) {
        return (float) Math.sin(angle);
    }

    public static float cos(float angle) {
        return (float) Math.cos(angle);
    }
}
