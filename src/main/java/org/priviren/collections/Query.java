package org.priviren.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A sequence over a source. Every operator reads the source when it is called and returns a new
 * query over its own result list.
 */
public class Query<T> implements Iterable<T> {
	/**
	 * Wrapped without copying. Each operator and iterator call iterates it afresh, so later
	 * changes to a list source show up.
	 */
	private Iterable<T> _source;

	public Query(Iterable<T> source) {
		this._source = source;
	}

	@Override
	public Iterator<T> iterator() {
		return _source.iterator();
	}

	/**
	 * Unchecked exceptions pass through as they are, while checked ones are wrapped in a
	 * RuntimeException.
	 */
	private static <T> boolean test(Predicate<T> predicate, T item) {
		try {
			return predicate.evaluate(item);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The same wrapping as test, applied to a Joint.
	 */
	private static <A, B, R> R call(Joint<A, B, R> joint, A a, B b) {
		try {
			return joint.join(a, b);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public <TResult> Query<TResult> select(Selector<T, TResult> selector) {
		ArrayList<TResult> rs = new ArrayList<TResult>();
		for (T item : _source)
			rs.add(selector.select(item));
		return new Query<TResult>(rs);
	}

	public <TResult> Query<TResult> selectMany(Selector<T, Iterable<TResult>> selector) {
		ArrayList<TResult> rs = new ArrayList<TResult>();
		for (T item : _source)
			for (TResult r : selector.select(item))
				rs.add(r);
		return new Query<TResult>(rs);
	}

	public Query<T> where(Predicate<T> predicate) {
		ArrayList<T> rs = new ArrayList<T>();
		for (T item : _source)
			if (test(predicate, item))
				rs.add(item);
		return new Query<T>(rs);
	}

	/** Drops repeated items (by equals), keeping the order of first appearance. */
	public Query<T> distinct() {
		ArrayList<T> rs = new ArrayList<T>();
		// contains makes this quadratic; equals decides, and all nulls count as one item.
		for (T item : _source)
			if (!rs.contains(item))
				rs.add(item);
		return new Query<T>(rs);
	}

	/** Drops each item that the comparator finds equal to an earlier one. */
	public Query<T> distinct(Comparator<T> comparator) {
		ArrayList<T> rs = new ArrayList<T>();
		for (T item : _source) {
			boolean seen = false;
			for (T kept : rs)
				if (comparator.compare(kept, item) == 0)
					seen = true;
			if (!seen)
				rs.add(item);
		}
		return new Query<T>(rs);
	}

	public <TKey> Query<T> orderBy(final Selector<T, TKey> keySelector) {
		return sorted(keySelector, 1);
	}

	public <TKey> Query<T> orderByDescending(final Selector<T, TKey> keySelector) {
		return sorted(keySelector, -1);
	}

	private <TKey> Query<T> sorted(final Selector<T, TKey> keySelector, final int direction) {
		// Collections.sort is stable, so items with equal keys keep their order in both
		// directions.
		final NaturalComparator<TKey> keys = new NaturalComparator<TKey>();
		ArrayList<T> rs = toArrayList();
		Collections.sort(rs, new Comparator<T>() {
			public int compare(T first, T second) {
				// A direction of -1 flips each comparison to give descending order.
				return direction * keys.compare(keySelector.select(first), keySelector.select(second));
			}
		});
		return new Query<T>(rs);
	}

	/** Groups by key, the groups in order of their keys' first appearance. */
	public <TKey> Query<IGrouping<TKey, T>> groupBy(Selector<T, TKey> keySelector) {
		LinkedHashMap<TKey, ListGroup<TKey, T>> groups = new LinkedHashMap<TKey, ListGroup<TKey, T>>();
		for (T item : _source) {
			TKey key = keySelector.select(item);
			// LinkedHashMap accepts a null key, so all items with a null key form one group.
			ListGroup<TKey, T> group = groups.get(key);
			if (group == null) {
				group = new ListGroup<TKey, T>(key);
				groups.put(key, group);
			}
			group.add(item);
		}
		return new Query<IGrouping<TKey, T>>(new ArrayList<IGrouping<TKey, T>>(groups.values()));
	}

	/** Inner join: for each item in order, one result for each matching inner item, in their order. */
	public <TInner, TKey, TResult> Query<TResult> join(TInner[] inner, Selector<T, TKey> outerKey,
			Selector<TInner, TKey> innerKey, Joint<T, TInner, TResult> joint) {
		ArrayList<TResult> rs = new ArrayList<TResult>();
		// Outer items without a match give empty groups, which add nothing here.
		for (IGrouping<TKey, TResult> group : groupJoin(inner, outerKey, innerKey, joint))
			for (TResult r : group)
				rs.add(r);
		return new Query<TResult>(rs);
	}

	/** One group for each item, keyed by its key, holding the results for its matching inner items. */
	public <TInner, TKey, TResult> Query<IGrouping<TKey, TResult>> groupJoin(TInner[] inner,
			Selector<T, TKey> outerKey, Selector<TInner, TKey> innerKey, Joint<T, TInner, TResult> joint) {
		ArrayList<IGrouping<TKey, TResult>> rs = new ArrayList<IGrouping<TKey, TResult>>();
		for (T item : _source) {
			TKey key = outerKey.select(item);
			ListGroup<TKey, TResult> group = new ListGroup<TKey, TResult>(key);
			for (TInner in : inner)
				if (key == null ? innerKey.select(in) == null : key.equals(innerKey.select(in)))
					group.add(call(joint, item, in));
			// Every outer item gets a group, empty when nothing matched.
			rs.add(group);
		}
		return new Query<IGrouping<TKey, TResult>>(rs);
	}

	/** Pairs items by position, up to the shorter of the two. */
	public <TSecond, TResult> Query<TResult> zip(TSecond[] second, Joint<T, TSecond, TResult> joint) {
		ArrayList<TResult> rs = new ArrayList<TResult>();
		int i = 0;
		for (T item : _source) {
			// Example: three items with a two-element array give two results.
			if (i >= second.length)
				break;
			rs.add(call(joint, item, second[i++]));
		}
		return new Query<TResult>(rs);
	}

	public T first() {
		// firstOrDefault alone cannot tell an empty sequence from a null first item, hence the
		// check first.
		requireAny();
		return firstOrDefault();
	}

	/**
	 * The source is iterated here and again to read the item, so it must allow more than one pass.
	 */
	private void requireAny() {
		if (!any())
			throw new NoSuchElementException("The sequence is empty");
	}

	public T first(Predicate<T> predicate) {
		return where(predicate).first();
	}

	public T firstOrDefault() {
		Iterator<T> it = _source.iterator();
		return it.hasNext() ? it.next() : null;
	}

	public T firstOrDefault(Predicate<T> predicate) {
		return where(predicate).firstOrDefault();
	}

	public T last() {
		requireAny();
		return lastOrDefault();
	}

	public T last(Predicate<T> predicate) {
		return where(predicate).last();
	}

	public T lastOrDefault() {
		ArrayList<T> all = toArrayList();
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	public T lastOrDefault(Predicate<T> predicate) {
		return where(predicate).lastOrDefault();
	}

	/** The only item; an empty sequence has none, and more than one is an error. */
	public T single() {
		requireAny();
		return singleOrDefault();
	}

	public T single(Predicate<T> predicate) {
		return where(predicate).single();
	}

	/** The only item, or null for an empty sequence; more than one is an error. */
	public T singleOrDefault() {
		ArrayList<T> all = toArrayList();
		if (all.size() > 1)
			throw new IllegalStateException("The sequence has more than one element");
		return all.isEmpty() ? null : all.get(0);
	}

	public T singleOrDefault(Predicate<T> predicate) {
		return where(predicate).singleOrDefault();
	}

	public T elementAt(int index) {
		// An index out of range throws IndexOutOfBoundsException.
		return toArrayList().get(index);
	}

	public T elementAtOrDefault(int index) {
		ArrayList<T> all = toArrayList();
		return index >= 0 && index < all.size() ? all.get(index) : null;
	}

	public boolean any() {
		return _source.iterator().hasNext();
	}

	public boolean any(Predicate<T> predicate) {
		return where(predicate).any();
	}

	public int count() {
		// An ICountable source answers without being copied.
		if (_source instanceof ICountable)
			return ((ICountable) _source).count();
		return toArrayList().size();
	}

	public int count(Predicate<T> predicate) {
		return where(predicate).count();
	}

	public boolean contains(T value) {
		return toArrayList().contains(value);
	}

	public Query<T> take(int count) {
		ArrayList<T> all = toArrayList();
		// The count is clamped: a negative count gives no items and one past the end gives all, so
		// take(5) of three items gives three.
		return new Query<T>(new ArrayList<T>(all.subList(0, Math.max(0, Math.min(count, all.size())))));
	}

	public Query<T> skip(int count) {
		ArrayList<T> all = toArrayList();
		// skip(-1) gives every item, and skip(5) of three items gives none.
		return new Query<T>(new ArrayList<T>(all.subList(Math.max(0, Math.min(count, all.size())), all.size())));
	}

	/** The leading items for which the predicate holds, up to the first that fails it. */
	public Query<T> takeWhile(Predicate<T> predicate) {
		ArrayList<T> rs = new ArrayList<T>();
		for (T item : _source) {
			// Example with x < 3: 1, 2, 5, 1 gives 1, 2.
			if (!test(predicate, item))
				break;
			rs.add(item);
		}
		return new Query<T>(rs);
	}

	/** Skips the leading items for which the predicate does not hold yet; the rest follow. */
	public Query<T> skipWhile(Predicate<T> predicate) {
		ArrayList<T> rs = new ArrayList<T>();
		for (T item : _source)
			if (!rs.isEmpty() || !test(predicate, item))
				rs.add(item);
		return new Query<T>(rs);
	}

	/** The items in reverse order; the source stays as it is. */
	public Query<T> reverse() {
		ArrayList<T> rs = toArrayList();
		Collections.reverse(rs);
		return new Query<T>(rs);
	}

	/** The items of both, each once, in order of first appearance. */
	public Query<T> union(T[] other) {
		ArrayList<T> rs = toArrayList();
		// Duplicates within this query are dropped too, not only those shared by the two.
		rs.addAll(Arrays.asList(other));
		return new Query<T>(rs).distinct();
	}

	public Query<T> intersect(T[] other) {
		final List<T> others = Arrays.asList(other);
		ArrayList<T> rs = new ArrayList<T>();
		// distinct comes first, so each item appears once. contains is linear, so the cost is
		// items times array length.
		for (T item : distinct())
			if (others.contains(item))
				rs.add(item);
		return new Query<T>(rs);
	}

	public Query<T> except(T[] other) {
		final List<T> others = Arrays.asList(other);
		ArrayList<T> rs = new ArrayList<T>();
		for (T item : distinct())
			if (!others.contains(item))
				rs.add(item);
		return new Query<T>(rs);
	}

	public <TResult> Query<TResult> ofType(Class<TResult> type) {
		ArrayList<TResult> rs = new ArrayList<TResult>();
		// isInstance is false for null, so nulls are dropped.
		for (T item : _source)
			if (type.isInstance(item))
				rs.add(type.cast(item));
		return new Query<TResult>(rs);
	}

	/** Every item as the given type; the first that is not one throws ClassCastException. */
	public <TResult> Query<TResult> cast(Class<TResult> type) {
		ArrayList<TResult> rs = new ArrayList<TResult>();
		// Class.cast lets null through, so nulls stay.
		for (T item : _source)
			rs.add(type.cast(item));
		return new Query<TResult>(rs);
	}

	public ArrayList<T> toArrayList() {
		ArrayList<T> rs = new ArrayList<T>();
		for (T item : _source)
			rs.add(item);
		return rs;
	}

	public <E> E[] toArray(E[] array) {
		// As List.toArray: a large enough array is filled and gets a null after the last item;
		// otherwise a new array is made.
		return toArrayList().toArray(array);
	}
}
