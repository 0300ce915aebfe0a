package com.norbetra.play.utils;

/**
 * Searches in sorted numbers.
 */
public class MathUtils {

    /**
     * @param ascending numbers in ascending order, at least one
     * @return the index of the last number not above target, or 0 when target is below them all
     */
    public static int binarySearchTargetNum(int[] ascending, int target) {
        int low = 0;
        int high = ascending.length - 1;
        while (low < high) {
            int mid = (low + high + 1) / 2;
            if (ascending[mid] <= target) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        return low;
    }
}
