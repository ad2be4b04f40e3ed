/*
 * Clamps ints and longs to a lower bound, an upper bound or both, and builds descending
 * progressions and half-open ranges.
 */
package ranges;

class RangeUtilsKt extends RangesKt___RangesKt {
    public static int atLeast(int value, int minimumValue) {
        return value < minimumValue ? minimumValue : value;
    }

    public static long atLeastLong(long value, long minimumValue) {
        return value < minimumValue ? minimumValue : value;
    }

    public static int atMost(int value, int maximumValue) {
        return value > maximumValue ? maximumValue : value;
    }

    public static long atMostLong(long value, long maximumValue) {
        return value > maximumValue ? maximumValue : value;
    }

    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        // An inverted range is rejected before any comparison; with equal bounds every value maps
        // to that bound, e.g. coerceIn(7, 3, 3) gives 3.
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum "
                    + maximumValue + " is less than minimum " + minimumValue + '.');
        }
        if (value < minimumValue) {
            return minimumValue;
        }
        if (value > maximumValue) {
            return maximumValue;
        }
        return value;
    }

    public static IntProgression downTo(int from, int to) {
        return IntProgression.Companion.fromClosedRange(from, to, -1);
    }

    public static IntRange until(int from, int to) {
        // The end is exclusive, so until(0, 3) is 0..2; a to of Integer.MIN_VALUE has nothing
        // below it and to - 1 would overflow, so the empty range is returned.
        return to <= Integer.MIN_VALUE ? IntRange.FACTORY.getEmpty() : new IntRange(from, to - 1);
    }
}
