/*
 * Start queries: arrays get wrapped in ArrayIterable, Iterables are used directly.
 */
package org.priviren.collections;

public class Queries {

	public static <T> Query<T> query(T[] source) {
		return new Query<T>(new ArrayIterable<T>(source));
	}

	public static <T> Query<T> query(Iterable<T> source) {
		return new Query<T>(source);
	}
}
