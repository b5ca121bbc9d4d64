/*
 * Interface for cancelling work, looking up an entry by path and authority, checking package key
 * pairs, and reading characters from an input source.
 */
package norsavia.core;

import com.dorrarex.components.io.InputSource;

public interface CancellableTask {
    boolean cancel();

    Task2 findEntry(String path, String authority);

    boolean isValid(String packageName, String publicKey);

    boolean isPreferred(String packageName, String publicKey);

    void readChars(InputSource inputSource, char[] chars);
}
