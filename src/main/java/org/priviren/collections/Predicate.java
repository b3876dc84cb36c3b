/*
 * A test for Query filters; checked exceptions come back unchecked.
 */
package org.priviren.collections;

public interface Predicate<T> {
	boolean evaluate(T obj) throws Exception;
}
