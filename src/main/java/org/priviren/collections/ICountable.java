package org.priviren.collections;

/**
 * A source that knows its size without being iterated.
 */
public interface ICountable {
	/**
	 * Query.count calls this instead of copying the source into a list.
	 */
	int count();
}
