package collect;

import java.util.Collection;

/**
 * A collection that cannot be changed after it is built.
 */
public interface FrozenCollection<E> extends Collection<E> {
}
