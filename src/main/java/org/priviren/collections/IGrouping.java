/*
 * A key with its items, iterable or as a new Query.
 */
package org.priviren.collections;

public interface IGrouping<TKey, TElement> extends Iterable<TElement> {
	TKey getKey();

	Query<TElement> toQuery();
}
