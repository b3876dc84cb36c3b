package org.priviren.collections;

/**
 * Maps an item to a value: a key, a projection or a nested sequence.
 */
public interface Selector<T, TResult> {
	/**
	 * Returns the value for one item; what that value is depends on where the selector is used.
	 */
	TResult select(T item);
}
