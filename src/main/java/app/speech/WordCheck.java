/*
 * A Kotlin one-argument function that reports word membership by looking up the hash code.
 */
package app.speech;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

/** The word check: true when the word's hashCode is in the sorted array. */
public final class WordCheck implements Function1 {
    public final int[] sortedHashes;

    public WordCheck(int kind, int[] sortedHashes) {
        this.sortedHashes = sortedHashes;
    }

    @Override
    public Object invoke(Object word) {
        // binarySearch needs sortedHashes in ascending order; the Boolean result is boxed to
        // Object.
        return Arrays.binarySearch(sortedHashes, word.hashCode()) >= 0;
    }
}
