/*
 * Backs the Kotlin platform Random adapter with the calling thread's ThreadLocalRandom, fetched
 * afresh on each getImpl call.
 */
package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

public final class ThreadRandomSource extends AbstractPlatformRandom {
    @Override // kotlin.random.AbstractPlatformRandom
    public Random getImpl() {
        return ThreadLocalRandom.current();
    }
}
