/*
 * Pairs a key with an existing Iterable. Every iterator() call delegates to that source, and
 * toQuery hands the same source to a new Query.
 */
package org.priviren.collections;

import java.util.Iterator;

class IterableGroup<TKey, TElement> implements IGrouping<TKey, TElement> {
	private TKey _key;
	private Iterable<TElement> _source;

	public IterableGroup(TKey key, Iterable<TElement> source) {
		this._key = key;
		this._source = source;
	}

	@Override
	public Iterator<TElement> iterator() {
		return _source.iterator();
	}

	@Override
	public TKey getKey() {
		return _key;
	}

	@Override
	public Query<TElement> toQuery() {
		return new Query<TElement>(_source);
	}
}
