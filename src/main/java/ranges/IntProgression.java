/*
 * Stores an integer progression whose constructor trims last with modular arithmetic; emptiness
 * depends on the step's sign, and every empty progression equals every other and hashes to -1.
 * Iteration is left to IntProgressionIterator.
 */
package ranges;

/**
 * Integers from first to last by step. last is moved back to the last value that stepping from
 * first lands on, as IntProgressionIterator needs.
 */
public class IntProgression implements Iterable<Integer> {

    public static final Companion Companion = new Companion();

    private final int first;
    private final int last;
    private final int step;

    public IntProgression(int first, int last, int step) {
        this.first = first;
        this.last = lastElement(first, last, step);
        this.step = step;
    }

    private static int lastElement(int first, int last, int step) {
        // For example 1..10 step 4 lands on 1, 5, 9, so last is 9.
        if (step > 0) {
            // Rising: 1..10 step 4 gives 10 − 1 = 9; a last at or below first is kept as is.
            return first >= last ? last : last - differenceModulo(last, first, step);
        }
        // Falling: 10 downTo 1 step -4 gives 1 + 1 = 2, landing on 10, 6, 2.
        return first <= last ? last : last + differenceModulo(first, last, -step);
    }

    private static int differenceModulo(int a, int b, int modulus) {
        // Reducing both operands first keeps the subtraction between minus modulus and modulus, so
        // it cannot overflow.
        return mod(mod(a, modulus) - mod(b, modulus), modulus);
    }

    private static int mod(int a, int modulus) {
        int remainder = a % modulus;
        // Java's % takes the dividend's sign, so -3 mod 4 gives -3, lifted to 1.
        return remainder >= 0 ? remainder : remainder + modulus;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return last;
    }

    public int getStep() {
        return step;
    }

    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }

    @Override
    public IntProgressionIterator iterator() {
        return new IntProgressionIterator(first, last, step);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IntProgression)) {
            return false;
        }
        IntProgression other = (IntProgression) obj;
        return (isEmpty() && other.isEmpty())
                || (first == other.first && last == other.last && step == other.step);
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : 31 * (31 * first + last) + step;
    }

    @Override
    public String toString() {
        // A falling progression prints its step positive, as in 10 downTo 2 step 4.
        return step > 0 ? first + ".." + last + " step " + step : first + " downTo " + last + " step " + -step;
    }

    public static final class Companion {
        private Companion() {
        }

        public IntProgression fromClosedRange(int first, int last, int step) {
            return new IntProgression(first, last, step);
        }
    }
}
