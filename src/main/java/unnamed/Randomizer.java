package unnamed;

import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.util.Random;

/**
 * The random numbers of Randomize and Rnd.
 */
public class Randomizer {
    static Random random = new Random();
    static float last;

    public static void randomize() {
        random = new Random();
    }

    public static void randomizeWithSeed(halctype seed) throws halcexcep {
        random = new Random(Double.doubleToLongBits(pubopt.toDouble(seed)));
    }

    /** Rnd(n): the next number for n > 0, the last one for 0, one fixed by n for n < 0. */
    public static synchronized float next(double n) {
        if (n < 0) last = new Random(Double.doubleToLongBits(n)).nextFloat();
        else if (n > 0) last = random.nextFloat();
        return last;
    }
}
