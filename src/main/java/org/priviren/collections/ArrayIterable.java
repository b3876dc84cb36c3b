/*
 * Wraps an array as an Iterable that also reports its length through count(). Each iterator() call
 * returns a new cursor starting at index 0, so the array can be walked repeatedly. The array is
 * held by reference and never copied, so writes to it show through.
 */
package org.priviren.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

class ArrayIterable<T> implements Iterable<T>, ICountable {
	private T[] _source;

	public ArrayIterable(T[] source) {
		this._source = source;
	}

	@Override
	public Iterator<T> iterator() {
		return new ArrayIterator(_source);
	}

	public T[] getSource() {
		return this._source;
	}

	@Override
	public int count() {
		return this._source.length;
	}

	private class ArrayIterator implements Iterator<T> {
		private int _index = 0;
		private T[] _source;

		public ArrayIterator(T[] source) {
			_source = source;
		}

		@Override
		public boolean hasNext() {
			return _index < _source.length;
		}

		@Override
		public T next() {
			// Past the last element, next throws instead of returning null, and remove is always
			// refused.
			if (_index >= _source.length)
				throw new NoSuchElementException();
			T rs = _source[_index];
			_index++;
			return rs;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

	}

}
