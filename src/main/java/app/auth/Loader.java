/*
 * One-method interface that loads an object for an account and may fail with an IOException.
 */
package app.auth;

import java.io.IOException;

public interface Loader {
    Object load(Account account) throws IOException;
}
