package com.amulyakhare.textdrawable.util;

import java.util.Random;

/**
 * Stand-in for the text drawable library's colour generator: a set of colours, and a random one
 * of them.
 */
public class ColorGenerator {
    /**
     * Material colours.
     */
    public static final ColorGenerator MATERIAL = new ColorGenerator(0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB,
            0xFF64B5F6, 0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65,
            0xFFD4E157, 0xFFFFD54F, 0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE);
    private final int[] colours;
    private final Random random = new Random();

    private ColorGenerator(int... colours) {
        this.colours = colours;
    }

    /**
     * A random colour of the set.
     */
    public int getRandomColor() {
        return colours[random.nextInt(colours.length)];
    }
}
