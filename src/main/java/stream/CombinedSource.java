/*
 * Joins an int-indexed source with the Upstream control interface, adding no members.
 */
package stream;

import control.Upstream;

public interface CombinedSource<T> extends IndexedSource<T>, Upstream {
}
