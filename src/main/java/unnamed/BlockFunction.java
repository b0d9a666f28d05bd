/*
 * One round's entry point; CipherDemo passes null for both arrays.
 */
package unnamed;

/**
 * One cipher round. Each implementation works on the CipherState it was built with.
 */
public interface BlockFunction {
    void apply(byte[] input, byte[] output);
}
