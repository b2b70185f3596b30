/* Stand-in for YSDK's random helper. */
package a.a.a.a.b.h;

import java.util.Random;

public class f {

    private static final Random RANDOM = new Random();

    /** A random number in [min, max]. */
    public static int a(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
