/*
 * Plain JUnit tests of IntRange, IntProgression and the RangeUtilsKt helpers downTo, until and
 * coerceIn. walk collects values through a progression's iterator, so order, step and emptiness
 * can be compared as lists.
 */
package ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RangesTest {
    private static List<Integer> walk(IntProgression progression) {
        List<Integer> values = new ArrayList<>();
        for (int value : progression) {
            values.add(value);
        }
        return values;
    }

    @Test
    public void rangesAndProgressionsWalkTheirValues() {
        assertEquals(Arrays.asList(1, 2, 3, 4), walk(new IntRange(1, 4)));
        assertEquals(Arrays.asList(5, 4, 3, 2), walk(RangeUtilsKt.downTo(5, 2)));
        assertEquals(Arrays.asList(0, 1, 2), walk(RangeUtilsKt.until(0, 3)));
        // No int lies below Integer.MIN_VALUE, so this range must be empty rather than wrap
        // around.
        assertTrue(RangeUtilsKt.until(0, Integer.MIN_VALUE).isEmpty());

        IntProgression up = IntProgression.Companion.fromClosedRange(1, 10, 4);
        // From 1 in steps of 4, the values not past 10 are 1, 5 and 9, so the last value is 9, not
        // 10.
        assertEquals(9, up.getLast());
        assertEquals(Arrays.asList(1, 5, 9), walk(up));
        IntProgression down = IntProgression.Companion.fromClosedRange(10, -1, -4);
        // From 10 in steps of -4, the values not below -1 are 10, 6 and 2; the next, -2, passes
        // the end.
        assertEquals(2, down.getLast());
        assertEquals(Arrays.asList(10, 6, 2), walk(down));

        IntRange empty = new IntRange(5, 1);
        assertTrue(empty.isEmpty());
        assertEquals(0, walk(empty).size());
        assertTrue(RangeUtilsKt.downTo(1, 5).isEmpty());
    }

    @Test
    public void emptyRangesAreEqualWhateverTheirBounds() {
        assertEquals(IntRange.FACTORY.getEmpty(), new IntRange(5, 1));
        // Every empty range hashes to -1. A non-empty one gives 31 × first + last, so 31 × 2 + 5 =
        // 67.
        assertEquals(-1, new IntRange(5, 1).hashCode());
        assertEquals(new IntRange(2, 5), new IntRange(2, 5));
        assertEquals(67, new IntRange(2, 5).hashCode());
        assertNotEquals(new IntRange(2, 5), new IntRange(2, 6));
    }

    @Test
    public void coerceInClampsAndRefusesAnEmptyRange() {
        assertEquals(10, RangeUtilsKt.coerceIn(15, 0, 10));
        assertEquals(0, RangeUtilsKt.coerceIn(-3, 0, 10));
        assertEquals(7, RangeUtilsKt.coerceIn(7, 0, 10));
        IllegalArgumentException refused =
                assertThrows(IllegalArgumentException.class, () -> RangeUtilsKt.coerceIn(1, 10, 0));
        // The message must match exactly, with both bounds filled in.
        assertEquals("Cannot coerce value to an empty range: maximum 0 is less than minimum 10.", refused.getMessage());
    }
}
