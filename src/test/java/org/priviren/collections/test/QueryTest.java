/*
 * Exercises the query operators built by Queries.query over arrays of people, departments, scores
 * and integers, each test checking one operator's result against values worked out from fixed
 * fixtures. The ten-person _persons array is the shared input, and _departments slices it into
 * three consecutive ranges so that flattening or joining the slices should rebuild the original
 * order. Tests look people up by name through getPerson, so assertions compare the very instances
 * stored in _persons. Some tests expect the operator to throw instead of returning a value,
 * declared through the expected attribute of @Test.
 */
package org.priviren.collections.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.priviren.collections.IGrouping;
import org.priviren.collections.Joint;
import org.priviren.collections.Predicate;
import org.priviren.collections.Queries;
import org.priviren.collections.Query;
import org.priviren.collections.Selector;
import org.junit.Test;

public class QueryTest {
	/**
	 * Order matters here: first, last, take, skip and the while-based tests depend on positions,
	 * e.g. Richard is first, Judy last and Andrew the last male.
	 */
	private Person[] _persons = new Person[] {
			new Person("Richard", 32, Sex.Male),
			new Person("Rose", 50, Sex.Female),
			new Person("Charles", 22, Sex.Male),
			new Person("Henry", 14, Sex.Male),
			new Person("Jenny", 16, Sex.Female),
			new Person("Samuel", 40, Sex.Male),
			new Person("Andrew", 28, Sex.Male),
			new Person("Lily", 15, Sex.Female),
			new Person("Karen", 24, Sex.Female),
			new Person("Judy", 30, Sex.Female) };
	
	/**
	 * copyOfRange ends are exclusive, so Development gets indices 0–2 (Richard, Rose, Charles),
	 * Accouting 3–6 (Henry to Andrew) and HR 7–9 (Lily, Karen, Judy), covering all ten in order.
	 */
	private Department[] _departments=new Department[]{
			new Department("Development",Arrays.copyOfRange(_persons,0,3)),
			new Department("Accouting",Arrays.copyOfRange(_persons,3,7)),
			new Department("HR",Arrays.copyOfRange(_persons,7,10))
	};
	
	/**
	 * Linear scan by exact name that returns the first match, or null when no name matches, so a
	 * misspelled name shows up as a failed comparison or a NullPointerException.
	 */
	private Person getPerson(String name) {
		for (Person p : _persons)
			if (p.getName().equals(name))
				return p;
		return null;
	}

	@Test
	public void testSelect() {
		// Expected ages are gathered with a plain loop in source order, to compare against what
		// select projects.
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (Person p : _persons)
			list.add(p.getAge());

		Query<Integer> query = Queries.query(_persons).select(
				new Selector<Person, Integer>() {
					@Override
					public Integer select(Person item) {
						return item.getAge();
					}
				});
		assertArrayEquals(list.toArray(new Integer[0]), query.toArray(new Integer[0]));
	}
	
	@Test
	public void testDistinct() {
		Query<Sex> query = Queries.query(_persons).
				select(new Selector<Person,Sex>(){
					@Override
					public Sex select(Person item) {
						return item.getSex();
					}
				}).distinct();
		
		// Sorting removes any dependence on the order distinct produces; the assertion then
		// expects Male followed by Female.
		Object[] a2=query.toArray(new Object[0]);
		Arrays.sort(a2);
		assertArrayEquals(new Object[]{Sex.Male,Sex.Female}, a2);
	}
	
	@Test
	public void testDistinctComparatorOfT() {
		Query<Sex> query = Queries.query(_persons).
				select(new Selector<Person,Sex>(){
					@Override
					public Sex select(Person item) {
						return item.getSex();
					}
				}).distinct(new Comparator<Sex>() {
					@Override
					public int compare(Sex arg0, Sex arg1) {
						// Returns 0 only for equal values, which is how duplicates are recognised,
						// and ranks Male below Female.
						return arg0.equals(arg1)?0:(arg0.equals(Sex.Male)?-1:1);
					}
		});
		
		assertArrayEquals(new Object[]{Sex.Male,Sex.Female}, query.toArray(new Object[0]));
	}
	@Test
	public void testWhere() throws Exception {
		Query<Person> query = Queries.query(_persons).where(
				new Predicate<Person>() {
					@Override
					public boolean evaluate(Person obj) throws Exception {
						return obj.getAge() >= 30;
					}
				});
		// Only checks that each yielded person is 30 or older, not that no qualifying person was
		// dropped.
		for (Person p : query) {
			assertTrue(p.getAge() >= 30);
		}
	}

	@Test
	public void testFirstOrDefault() throws Exception {
		Query<Person> query = Queries.query(_persons);
		// Richard sits at index 0.
		assertTrue(query.firstOrDefault().equals(getPerson("Richard")));
	}

	@Test
	public void testFirstOrDefaultPredicateOfT() throws Exception {
		Query<Person> query = Queries.query(_persons);
		assertTrue(query.firstOrDefault(new Predicate<Person>() {
			@Override
			public boolean evaluate(Person obj) throws Exception {
				// Rose, at index 1, is the first female.
				return obj.getSex() == Sex.Female;
			}
		}).equals(getPerson("Rose")));
	}

	@Test
	public void testLast() throws Exception {
		Query<Person> query = Queries.query(_persons);
		try {
			query.last();
		} catch (Exception e) {
			e.printStackTrace();
		}
		assertTrue(query.last().equals(getPerson("Judy")));
	}

	@Test
	public void testLastPredicateOfT() throws Exception {
		Query<Person> query = Queries.query(_persons);
		Person p = query.last(new Predicate<Person>() {
			@Override
			public boolean evaluate(Person obj) throws Exception {
				// Andrew at index 6 is the last male; Lily, Karen and Judy after him are female.
				return obj.getSex().equals(Sex.Male);
			}
		});
		assertTrue(p.equals(getPerson("Andrew")));
	}

	@Test
	public void testLastOrDefault() throws Exception {
		Query<Person> query = Queries.query(_persons);
		assertTrue(query.lastOrDefault().equals(getPerson("Judy")));
	}

	@Test
	public void testLastOrDefaultPredicateOfT() throws Exception {
		Query<Person> query = Queries.query(_persons);
		assertTrue(query.lastOrDefault(new Predicate<Person>() {
			@Override
			public boolean evaluate(Person obj) throws Exception {
				return obj.getSex().equals(Sex.Male);
			}
		}).equals(getPerson("Andrew")));
	}

	@Test
	public void testFirst() throws Exception {
		Query<Person> query = Queries.query(_persons);
		assertTrue(query.first().equals(getPerson("Richard")));
	}

	@Test
	public void testFirstPredicateOfT() throws Exception {
		Query<Person> query = Queries.query(_persons);
		assertTrue(query.first(new Predicate<Person>() {
			@Override
			public boolean evaluate(Person obj) throws Exception {
				return obj.getSex().equals(Sex.Female);
			}
		}).equals(getPerson("Rose")));
	}

	@Test(expected = ClassCastException.class)
	public void testCast() {
		// Only 15 is an Integer; the Person, the Float and the Date cannot be cast to it.
		Object[] source = new Object[] { getPerson("Rose"), 15, 35.0f,
				new Date() };
		// toArrayList pulls every element through the cast, so the ClassCastException is expected
		// to surface here.
		Queries.query(source).cast(Integer.class).toArrayList();
	}

	@Test
	public void testOfType() throws Exception {
		Object[] source = new Object[] { getPerson("Rose"), 15, 35.0f,
				new Date() };

		// The loop asserts that every element ofType yields is a Person; here only Rose qualifies.
		for (Object p : Queries.query(source).ofType(Person.class)) {
			assertTrue(p instanceof Person);
		}
	}

	/**
	 * single over ten elements is expected to throw IllegalStateException because there is more
	 * than one.
	 */
	@Test(expected = IllegalStateException.class)
	public void testSingle() throws Exception {
			Query<Person> query = Queries.query(_persons);
			query.single();
	}

	@Test
	public void testSinglePredicateOfT() throws Exception {
			Query<Person> query = Queries.query(_persons);
			// Only Rose is 50 or older, so exactly one element matches and the test passes when
			// nothing is thrown.
			query.single(new Predicate<Person>() {
				@Override
				public boolean evaluate(Person obj) throws Exception {
					return obj.getAge() >= 50;
				}
			});
	}

	/**
	 * singleOrDefault over ten elements is still expected to throw rather than return null.
	 */
	@Test(expected = IllegalStateException.class)
	public void testSingleOrDefault() throws Exception {
			Query<Person> query = Queries.query(_persons);
			query.singleOrDefault();
	}

	@Test
	public void testSingleOrDefaultPredicateOfT() throws Exception {
			Query<Person> query = Queries.query(_persons);
			Person p = query.singleOrDefault(new Predicate<Person>() {
				@Override
				public boolean evaluate(Person obj) throws Exception {
					// Nobody is 100 or older, so the expected result is null.
					return obj.getAge() >= 100;
				}
			});
			assertTrue(p == null);
	}

	@Test
	public void testOrderByDescendingSelectorOfTTKey() {
		Query<Person> query = Queries.query(_persons).orderByDescending(
				new Selector<Person, Integer>() {
					@Override
					public Integer select(Person item) {
						return item.getAge();
					}
				});
		// Starts as null so the first person has nothing to compare against; each later age must
		// not exceed the one before it.
		Integer age = null;
		for (Person p : query) {
			if (age != null)
				assertTrue(age >= p.getAge());
			age = p.getAge();
		}
	}

	@Test
	public void testOrderBySelectorOfTTKey() {
		Query<Person> query = Queries.query(_persons).orderBy(
				new Selector<Person, Integer>() {
					@Override
					public Integer select(Person item) {
						return item.getAge();
					}
				});
		// Same walk as the descending test, but each later age must be at least the previous one.
		Integer age = null;
		for (Person p : query) {
			if (age != null)
				assertTrue(age <= p.getAge());
			age = p.getAge();
		}
	}

	@Test
	public void testSelectMany() {
		Query<Person> query=Queries.query(_departments).
				selectMany(new Selector<Department, Iterable<Person>>() {
					@Override
					public Iterable<Person> select(Department item) {
						// getMembers hands back a copy, so the list wraps that copy.
						return Arrays.asList(item.getMembers());
					}
		});
		
		Person[] actual=query.toArray(new Person[0]);
		// Flattening the three slices in department order should give back _persons element for
		// element.
		assertArrayEquals(_persons,actual);
	}
	
	@Test
	public void testGroupBySelectorOfTTKey() {
		Query<IGrouping<Sex,Person>> groups=Queries.query(_persons).groupBy(new Selector<Person,Sex>() {
			@Override
			public Sex select(Person item) {
				return item.getSex();
			}
		});
		
		// Only checks that each group's members share its key, not how many groups there are.
		for(IGrouping<Sex,Person> g:groups) {
			for(Person p:g) {
				assertEquals(g.getKey(),p.getSex());
			}
		}
	}
	@Test
	public void testCount() {
		int count=Queries.query(_persons).count();
		assertEquals(_persons.length,count);
	}
	
	@Test
	public void testCountPredicateOfT() throws Exception {
		// The males are Richard, Charles, Henry, Samuel and Andrew, giving 5.
		assertEquals(5,Queries.query(_persons).count(new Predicate<Person>(){
			@Override
			public boolean evaluate(Person obj) throws Exception {
				return obj.getSex().equals(Sex.Male);
			}
		}));
	}

	@Test
	public void testReverse() {
		Query<Person> query = Queries.query(_persons).reverse();
				Person[] reversed = query.toArray(new Person[0]);

		// Element i of the result must equal element length-1-i of the source, e.g. i=0 gives
		// Judy.
		for (int i = 0; i < _persons.length; i++) {
			Person p1 =_persons[_persons.length - i - 1];
			Person p2 = reversed[i];
			assertEquals(p1, p2);
		}
	}

	@Test
	public void testTake() {
		Query<Person> query = Queries.query(_persons).take(5);
		Person[] a1 = Arrays.copyOf(_persons, 5);
		Person[] a2 = query.toArray(new Person[0]);
		assertArrayEquals(a1, a2);
	}

	@Test
	public void testAny() {
		assertTrue(Queries.query(_persons).any());
		// An empty array must report no elements.
		assertFalse(Queries.query(new Person[0]).any());

	}

	@Test
	public void testAnyPredicateOfT() {
		// Richard, at 32, satisfies age over 30; nobody is over 100, so the second call must be
		// false.
		assertTrue(Queries.query(_persons).any(new Predicate<Person>() {
			@Override
			public boolean evaluate(Person obj) throws Exception {
				return obj.getAge() > 30;
			}
		}));

		assertFalse(Queries.query(_persons).any(new Predicate<Person>() {
			@Override
			public boolean evaluate(Person obj) throws Exception {
				return obj.getAge() > 100;
			}
		}));
	}

	@Test
	public void testUnionTArray() {
		// Department 1 is added twice; expecting exactly _persons means its second addition
		// contributes nothing.
		Query<Person> query = Queries.query(_departments[0].getMembers()).
				union(_departments[1].getMembers()).
				union(_departments[2].getMembers()).
				union(_departments[1].getMembers());
		Person[] a=query.toArray(new Person[0]);
		assertArrayEquals(_persons,a);
	}

	@Test
	public void testContactTArray() {
		// Three disjoint slices combined in department order should reproduce _persons.
		Query<Person> query = Queries.query(_departments[0].getMembers()).
				union(_departments[1].getMembers()).
				union(_departments[2].getMembers());
		Person[] a=query.toArray(new Person[0]);
		assertArrayEquals(_persons,a);
	}

	@Test
	public void testContainsT() {
		assertTrue(Queries.query(_persons).contains(getPerson("Andrew")));
	}

	@Test
	public void testElementAt() throws Exception {
		// Index 1, counted from zero, is Rose.
		assertEquals(getPerson("Rose"),
				Queries.query(_persons).elementAt(1));
	}

	@Test
	public void testElementAtOrDefault() throws Exception {
		// Index 100 lies past the ten elements, so null is expected.
		assertEquals(null,
				Queries.query(_persons).elementAtOrDefault(100));
	}

	@Test
	public void testExceptTArray() throws Exception {
		// The expected survivors are 1, 3, 10 and 12; the loop only checks that none of them
		// appears in a2.
		Integer[] a1 = new Integer[] { 1, 2, 3, 4, 8, 10, 12 };
		Integer[] a2 = new Integer[] { 2, 4, 8 };
		Query<Integer> query=Queries.query(a1).except(a2);
		
		for(Integer i:query) {
			assertFalse(Arrays.asList(a2).contains(i));
		}
	}

	@Test
	public void testIntersectTArray() throws Exception {
		// The expected survivors are 2, 4 and 8; the loop checks each lies in both arrays.
		Integer[] a1 = new Integer[] { 1, 2, 3, 4, 8, 10, 12 };
		Integer[] a2 = new Integer[] { 2, 4, 8 };
		Query<Integer> query=Queries.query(a1).intersect(a2);
		
		for(Integer i:query) {
			assertTrue(Arrays.asList(a1).contains(i)&&Arrays.asList(a2).contains(i));
		}
	}

	@Test
	public void testJoin() {
		Score[] scores = new Score[] { 
				new Score("Richard", Subjects.Language, 68),
				new Score("Rose", Subjects.Language, 98), 
				new Score("Rose", Subjects.Chemical, 54),
				new Score("Richard", Subjects.Math, 68), 
				new Score("Rose", Subjects.Physical, 86), };

		// Both sides are keyed on the name: Person.getName for the outer side and Score.getName
		// for the inner side.
		FullInfo[] query = Queries.query(_persons).join(scores, 
				new Selector<Person, String>() {
					@Override
					public String select(Person item) {
						return item.getName();
					}
				},new Selector<Score,String>(){
					@Override
					public String select(Score item) {
						return item.getName();
					}
				}, new Joint<Person, Score, FullInfo>() {

					@Override
					public FullInfo join(Person p, Score s) throws Exception {
						// Also asserts that join receives only pairs whose keys match.
						assertEquals(p.getName(), s.getName());
						return new FullInfo(p.getName(), p.getAge(), p.getSex(), s.getSubject(), s.getScore());
					}

				}).toArray(new FullInfo[0]);
		// Order follows the outer people first and then score order within each person: Richard's
		// Language then Math, then Rose's three; people without scores produce nothing.
		FullInfo[] expects=new FullInfo[]{
			new FullInfo("Richard",32,Sex.Male,Subjects.Language,68),
			new FullInfo("Richard",32,Sex.Male,Subjects.Math,68),
			new FullInfo("Rose",50,Sex.Female,Subjects.Language,98),
			new FullInfo("Rose",50,Sex.Female,Subjects.Chemical,54),
			new FullInfo("Rose",50,Sex.Female,Subjects.Physical,86)
		};
		
		// FullInfo has no equals, so results are compared field by field.
		assertEquals(expects.length,query.length);
		for (int i=0;i<expects.length;i++)
		{
			FullInfo f1=query[i];
			FullInfo f2=expects[i];
			assertTrue(f1.getName().equals(f2.getName()) && 
					   f1.getAge()==f2.getAge() &&
					   f1.getSex().equals(f2.getSex())&&
					   f1.getSubject().equals(f2.getSubject())&&
					   f1.getScore()==f2.getScore());
		}
	}
	
	@Test
	public void testGroupJoin() {
		Score[] scores = new Score[] { 
				new Score("Richard", Subjects.Language, 68),
				new Score("Rose", Subjects.Language, 98), 
				new Score("Rose", Subjects.Chemical, 54),
				new Score("Richard", Subjects.Math, 68), 
				new Score("Rose", Subjects.Physical, 86), };

		Query<IGrouping<String,FullInfo>> query = Queries.query(_persons).groupJoin(scores, 
				new Selector<Person, String>() {
					@Override
					public String select(Person item) {
						return item.getName();
					}
				},new Selector<Score,String>(){
					@Override
					public String select(Score item) {
						return item.getName();
					}
				}, new Joint<Person, Score, FullInfo>() {
					@Override
					public FullInfo join(Person p, Score s) throws Exception {
						assertEquals(p.getName(), s.getName());
						return new FullInfo(p.getName(), p.getAge(), p.getSex(), s.getSubject(), s.getScore());
					}
		});

		// Only checks that each group's entries carry the group's key as their name.
		for(IGrouping<String,FullInfo> g:query) {
			for(FullInfo f:g) {
				assertEquals(g.getKey(), f.getName());
			}
		}
	}

	@Test
	public void testSkip() {
		// Skipping 5 leaves indices 5–9, Samuel through Judy.
		Query<Person> query = Queries.query(_persons).skip(5);
		Person[] a1 = Arrays.copyOfRange(_persons, 5, 10);
		Person[] a2 = query.toArray(new Person[0]);
		assertArrayEquals(a1, a2);
	}

	@Test
	public void testSkipWhile() throws Exception {
			Query<Person> query = Queries.query(_persons).skipWhile(
					new Predicate<Person>() {
						@Override
						public boolean evaluate(Person obj) throws Exception {
							// Richard 32, Rose 50 and Charles 22 pass; Henry at 14 fails, so the
							// skipping stops at him.
							return obj.getAge() >= 20;
						}
					});
			
			// Henry is therefore expected to be the first remaining element.
			assertEquals(getPerson("Henry"),query.first());
	}

	@Test
	public void testTakeWhile() {
		Query<Person> query = Queries.query(_persons).takeWhile(
				new Predicate<Person>() {
					@Override
					public boolean evaluate(Person obj) throws Exception {
						return obj.getAge() >= 20;
					}
				});
		// Same predicate as skipWhile: taking stops at Henry, leaving the first three people.
		Person[] a1 = Arrays.copyOf(_persons, 3);
		Person[] a2 = query.toArray(new Person[0]);
		assertArrayEquals(a1, a2);

	}

	@Test
	public void testZip() {
		// Scores are listed index for index with _persons, one per person.
		Score[] scores = new Score[] {
				new Score("Richard", Subjects.Language, 68),
				new Score("Rose", Subjects.Language, 98),
				new Score("Charles", Subjects.Language, 33),
				new Score("Henry", Subjects.Language, 74),
				new Score("Jenny", Subjects.Language, 55),
				new Score("Samuel", Subjects.Language, 89),
				new Score("Andrew", Subjects.Language, 56),
				new Score("Lily", Subjects.Language, 37),
				new Score("Karen", Subjects.Language, 76),
				new Score("Judy", Subjects.Language, 44) };

		FullInfo[] query = Queries.query(_persons).zip(scores,
				new Joint<Person, Score, FullInfo>() {

					@Override
					public FullInfo join(Person p, Score s) throws Exception {
						return new FullInfo(p.getName(), p.getAge(), p.getSex(), s.getSubject(), s.getScore());
					}}).toArray(new FullInfo[0]);
		
		assertEquals(_persons.length,query.length);
		for(int i=0;i<query.length;i++)
		{
			FullInfo fi=query[i];
			// Pairs are formed by position, so the i-th person's name meets the i-th score.
			assertTrue(fi.getName().equals(_persons[i].getName())&&fi.getScore()==scores[i].getScore());
		}
	}

}
