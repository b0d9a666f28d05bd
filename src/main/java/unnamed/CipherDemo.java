/*
 * Builds one shared CipherState from a seed, then runs three rounds over it in turn and prints six
 * of its words after each. Because every round works on the same instance, each printed line shows
 * the state left by all rounds so far.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.Random;

/**
 * Fills a CipherState from a seed, applies each of the three rounds and prints some words.
 */
public final class CipherDemo {

    /**
     * Every public int field, letter and numbered alike, gets the next draw from the seeded
     * generator; which field gets which draw follows the order getFields returns.
     */
    static CipherState seededState(long seed) throws IllegalAccessException {
        Random random = new Random(seed);
        CipherState state = new CipherState();
        for (Field field : CipherState.class.getFields()) {
            field.setInt(state, random.nextInt());
        }
        return state;
    }

    public static void main(String[] args) throws IllegalAccessException {
        // The seed is the first argument, or 1 when none is given; a non-numeric argument throws
        // NumberFormatException.
        CipherState state = seededState(args.length > 0 ? Long.parseLong(args[0]) : 1L);
        BlockFunction[] rounds = {new BitsliceRound(state), new KeccakRound(state), new StatePermutation(state)};
        for (BlockFunction round : rounds) {
            round.apply(null, null);
            System.out.printf("%-16s T=%08x bT=%08x word166=%08x word43=%08x E=%08x bD=%08x%n",
                    round.getClass().getSimpleName(), state.T, state.bT, state.word166, state.word43, state.E, state.bD);
        }
    }
}
