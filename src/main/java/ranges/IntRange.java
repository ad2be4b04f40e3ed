/*
 * A closed int range with step 1 on top of IntProgression, which supplies first and last; it is
 * empty when first exceeds last, and one shared empty range, 1..0, is reached through empty() or
 * FACTORY.
 */
package ranges;

public final class IntRange extends IntProgression {

    public static final Factory FACTORY = new Factory();

    private static final IntRange EMPTY = new IntRange(1, 0);

    @Override // ranges.IntProgression
    public boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // Any two empty ranges are equal whatever their bounds, so 5..2 equals 1..0.
            if (isEmpty() && ((IntRange) obj).isEmpty()) {
                return true;
            }
            IntRange intRange = (IntRange) obj;
            if (getFirst() == intRange.getFirst() && getLast() == intRange.getLast()) {
                return true;
            }
        }
        return false;
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override // ranges.IntProgression
    public int hashCode() {
        // All empty ranges hash to -1 to agree with equals; otherwise 2..3 hashes to 2 * 31 + 3 =
        // 65.
        if (isEmpty()) {
            return -1;
        }
        return (getFirst() * 31) + getLast();
    }

    @Override // ranges.IntProgression
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    public boolean contains(int value) {
        return getFirst() <= value && value <= getLast();
    }

    public Integer getEnd() {
        return getLast();
    }

    public Integer getStart() {
        return getFirst();
    }

    @Override // ranges.IntProgression
    public String toString() {
        return getFirst() + ".." + getLast();
    }

    public static final class Factory {
        private Factory() {
        }

        public final IntRange getEmpty() {
            return IntRange.empty();
        }
    }

    public static final IntRange empty() {
        return EMPTY;
    }
}
