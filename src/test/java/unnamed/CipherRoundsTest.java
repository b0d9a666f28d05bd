/*
 * Checks BitsliceRound, KeccakRound and StatePermutation, each of which rewrites the public int
 * fields of a CipherState in place through apply. One test pins a hash of every round's result for
 * a state seeded with 7. The other flips one bit of T, word133 or q, runs the round, and requires
 * that no field differs afterwards except at that bit position.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;

public class CipherRoundsTest {
    private static final Field[] FIELDS = CipherState.class.getFields();

    static {
        // getFields returns fields in no fixed order, so they are sorted by name to give words and
        // the hashes a stable order.
        Arrays.sort(FIELDS, Comparator.comparing(Field::getName));
    }

    private static int[] words(CipherState state) throws IllegalAccessException {
        int[] words = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            words[i] = FIELDS[i].getInt(state);
        }
        return words;
    }

    private static BlockFunction round(int which, CipherState state) {
        // Index 0 is BitsliceRound, 1 is KeccakRound, and anything else is StatePermutation.
        return which == 0 ? new BitsliceRound(state) : which == 1 ? new KeccakRound(state) : new StatePermutation(state);
    }

    @Test
    public void eachRoundGivesItsPinnedResult() throws Exception {
        int[] expected = {-413080088, -1168411425, 1109325800};
        for (int which = 0; which < 3; which++) {
            CipherState state = CipherDemo.seededState(7);
            round(which, state).apply(new byte[0], new byte[0]);
            // Any change to a round's arithmetic changes the hash of all fields taken in name
            // order.
            assertEquals("round " + which, expected[which], Arrays.hashCode(words(state)));
        }
    }

    @Test
    public void bitIOfEveryResultDependsOnlyOnBitIOfTheInputs() throws Exception {
        for (int which = 0; which < 3; which++) {
            for (Field flipped : new Field[]{CipherState.class.getField("T"), CipherState.class.getField("word133"),
                    CipherState.class.getField("q")}) {
                for (int bit : new int[]{0, 13, 31}) {
                    CipherState base = CipherDemo.seededState(11);
                    CipherState changed = CipherDemo.seededState(11);
                    flipped.setInt(changed, flipped.getInt(changed) ^ (1 << bit));
                    // The byte arrays are null here, so these rounds must not read them.
                    round(which, base).apply(null, null);
                    round(which, changed).apply(null, null);
                    int[] a = words(base);
                    int[] b = words(changed);
                    for (int i = 0; i < a.length; i++) {
                        // Masks out the flipped bit; every other bit of every field must match
                        // between the two runs.
                        assertEquals(FIELDS[i].getName(), 0, (a[i] ^ b[i]) & ~(1 << bit));
                    }
                }
            }
        }
    }
}
