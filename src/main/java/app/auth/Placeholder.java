/*
 * Empty type with no fields; an instance carries only its identity, for example as a redemption
 * result.
 */
package app.auth;

public final class Placeholder {
}
