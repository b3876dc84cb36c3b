/*
 * A group that is itself a mutable ArrayList tagged with a key fixed at construction. toQuery
 * wraps the list itself.
 */
package org.priviren.collections;

import java.util.ArrayList;

class ListGroup<TKey, TElement> extends ArrayList<TElement> implements
		IGrouping<TKey, TElement> {
	private static final long serialVersionUID = -3504824948822878657L;
	private TKey _key;

	public ListGroup(TKey key) {
		super();
		this._key = key;
	}

	@Override
	public TKey getKey() {
		return _key;
	}

	@Override
	public Query<TElement> toQuery() {
		return new Query<TElement>(this);
	}
}
