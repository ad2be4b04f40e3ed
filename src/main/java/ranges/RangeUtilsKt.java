package ranges;

class RangeUtilsKt extends RangesKt___RangesKt {
    public static int atLeast(int i4, int i5) {
        return i4 < i5 ? i5 : i4;
    }

    public static long atLeastLong(long j4, long j5) {
        return j4 < j5 ? j5 : j4;
    }

    public static int atMost(int i4, int i5) {
        return i4 > i5 ? i5 : i4;
    }

    public static long atMostLong(long j4, long j5) {
        return j4 > j5 ? j5 : j4;
    }

    /**
     * Throws when min > max. Otherwise it clamps, so coerceIn(15, 0, 10) gives 10 and coerceIn(-3,
     * 0, 10) gives 0.
     */
    public static int coerceIn(int i4, int i5, int i6) {
        if (i5 > i6) {
            StringBuilder sb = new StringBuilder();
            sb.append("Cannot coerce value to an empty range: maximum ");
            sb.append(i6);
            sb.append(" is less than minimum ");
            sb.append(i5);
            sb.append('.');
            throw new IllegalArgumentException(sb.toString());
        }
        if (i4 < i5) {
            return i5;
        }
        if (i4 > i6) {
            return i6;
        }
        return i4;
    }

    public static IntProgression downTo(int i4, int i5) {
        // Descending with step -1, so 5 downTo 2 yields 5, 4, 3, 2.
        return IntProgression.Companion.fromClosedRange(i4, i5, -1);
    }

    public static IntRange until(int i4, int i5) {
        // The end is exclusive, so 0 until 5 is 0..4. An end of MIN_VALUE would wrap around on
        // subtracting 1, so it returns the empty range instead.
        return i5 <= Integer.MIN_VALUE ? IntRange.FACTORY.getEmpty() : new IntRange(i4, i5 - 1);
    }
}
