/*
 * Walks the ints from first to last by step and stops only when nextValue equals last, so last
 * must be reachable from first in whole steps.
 */
package ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int finalValue;
    private boolean nextAvailable;
    private final int step;
    private int nextValue;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalValue = last;
        boolean hasElements = true;
        // A positive step needs first <= last and a zero or negative step needs first >= last;
        // otherwise the iterator starts exhausted, e.g. (5, 1, 1) yields nothing.
        if (step <= 0 ? first < last : first > last) {
            hasElements = false;
        }
        this.nextAvailable = hasElements;
        this.nextValue = !hasElements ? last : first;
    }

    @Override
    public int nextInt() {
        int value = this.nextValue;
        // Reaching last returns it once and clears nextAvailable; any later call, or any call on
        // an empty iterator (whose nextValue is last), throws.
        if (value == this.finalValue) {
            if (!this.nextAvailable) {
                throw new NoSuchElementException();
            }
            this.nextAvailable = false;
            return value;
        }
        this.nextValue = value + this.step;
        return value;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.nextAvailable;
    }
}
