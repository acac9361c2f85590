/*
 * Snaps a requested pixel size to the nearest entry of a fixed width or height table, clamping
 * values below or above the table to its first or last entry.
 */
package ui;

/**
 * The image sizes the thumbnail server renders and caches, smallest first: a requested size is
 * snapped to the nearest step (19 widths, 17 heights, as the lookups below index them).
 */
public final class ImageSizes {
    public static final int[] HEIGHT_STEPS = {60, 80, 100, 120, 150, 180, 200, 240, 280, 320, 400, 480, 560, 640, 768, 1024, 1280};
    public static final int[] WIDTH_STEPS = {40, 60, 80, 100, 120, 150, 180, 200, 240, 280, 320, 400, 480, 560, 640, 768, 900, 1024, 1280};

    public static int nearestWidthStep(int value) {
        int[] steps = WIDTH_STEPS;
        if (value <= steps[0]) {
            return steps[0];
        }
        if (value >= steps[18]) {
            return steps[18];
        }
        for (int index = 0; index < 19; index++) {
            // The first step at or above the value is compared with the step before it; ties go to
            // the lower step. Width 130 finds 150 and 120, and since 20 is not less than 10 it
            // returns 120; width 90 ties between 80 and 100 and returns 80.
            if (steps[index] >= value && index > 0) {
                int upper = steps[index];
                int lower = steps[index - 1];
                return upper - value < value - lower ? upper : lower;
            }
        }
        return steps[0];
    }

    public static int nearestHeightStep(int value) {
        int[] steps = HEIGHT_STEPS;
        if (value <= steps[0]) {
            return steps[0];
        }
        if (value >= steps[16]) {
            return steps[16];
        }
        for (int index = 0; index < 17; index++) {
            if (steps[index] >= value && index > 0) {
                int upper = steps[index];
                int lower = steps[index - 1];
                return upper - value < value - lower ? upper : lower;
            }
        }
        return steps[0];
    }
}
