/*
 * Gives random numbers in ranges from one shared, replaceable Random.
 */
package com.jallelor.syrino.util;

import java.util.Random;

public class RandomUtils {

    private static Random random = new Random();

    public static void resetRandom() {
        random = new Random();
    }

    public static int randomInt(int min, int max) {
        // The remainder's absolute value spans 0 to max-min; for 1..6, nextInt % 6 lies in -5..5,
        // giving 1..6.
        return Math.abs(random.nextInt() % (max - min + 1)) + min;
    }

    public static float randomFloat(float min, float max) {
        return (Math.abs((float) random.nextInt()) / (float) Integer.MAX_VALUE) * (max - min) + min;
    }

    public static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }

}
