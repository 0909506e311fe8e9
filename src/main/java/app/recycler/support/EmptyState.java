/*
 * Declares a final subclass of I_2 that adds no members.
 */
package app.recycler.support;

import F1.I_2;

public final class EmptyState extends I_2 {
}
