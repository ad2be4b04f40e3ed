/*
 * Runs the same draw on a second thread and on the test thread at once. The draw checks that
 * ThreadRandomSource returns the calling thread's ThreadLocalRandom and that nextInt(10) stays
 * within 0 to 9.
 */
package random;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// On Android, as the app runs it: kotlin.random reads the SDK version.
@RunWith(RobolectricTestRunner.class)
public class ThreadRandomSourceTest {
    @Test
    public void eachThreadDrawsFromItsOwnGenerator() throws Exception {
        ThreadRandomSource source = new ThreadRandomSource();
        Runnable draw = () -> {
            assertSame(ThreadLocalRandom.current(), source.getImpl());
            for (int i = 0; i < 100; i++) {
                int value = source.nextInt(10);
                assertTrue(value >= 0 && value < 10);
            }
        };
        Throwable[] failure = new Throwable[1];
        Thread other = new Thread(draw);
        // A failed assertion on another thread does not fail the test by itself, so the handler
        // keeps the error for the final assertion to report.
        other.setUncaughtExceptionHandler((thread, error) -> failure[0] = error);
        other.start();
        draw.run();
        // Joining first ensures any failure from the other thread has been stored before it is
        // read.
        other.join();
        assertTrue(String.valueOf(failure[0]), failure[0] == null);
    }
}
