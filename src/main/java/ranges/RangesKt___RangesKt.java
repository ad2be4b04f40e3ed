package ranges;

/**
 * The base that RangeUtilsKt extends; it adds nothing of its own.
 */
class RangesKt___RangesKt {
}
