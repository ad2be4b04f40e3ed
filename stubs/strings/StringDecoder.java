/*
 * Stand-in, not the real decoder: the app keeps its own strings hidden, and they stay hidden. It
 * decodes nothing and returns a marker made from the id alone.
 */
package strings;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(long id) {
        return "{" + id + "}";
    }
}
