/*
 * Orders null before any non-null value. A Comparable first argument decides through its
 * compareTo. Otherwise, equal objects give 0 and unequal ones are ordered by hash code.
 */
package org.priviren.collections;

import java.util.Comparator;

public class NaturalComparator<T> implements Comparator<T> {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int compare(T first, T second) {
		if (first == null && second == null)
			return 0;
		if (first == null)
			return -1;
		if (second == null)
			return 1;

		if (first instanceof Comparable)
			return (((Comparable) first).compareTo(second));
		else if (first.equals(second))
			return 0;
		else {
			// Unequal objects whose hash codes match also compare as 0.
			Integer h1 = first.hashCode();
			Integer h2 = second.hashCode();
			return h1.compareTo(h2);
		}
	}

}
