package org.priviren.collections;

/**
 * Builds one result from a pair of items, as join and zip match them.
 */
public interface Joint<TOuter, TInner, TResult> {
	/**
	 * A checked exception thrown here reaches Query's caller wrapped in a RuntimeException.
	 */
	TResult join(TOuter outer, TInner inner) throws Exception;
}
