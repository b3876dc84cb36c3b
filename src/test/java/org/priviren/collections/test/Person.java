/*
 * Holds a person's name, age and Sex, set only in the constructor and read through getters.
 */
package org.priviren.collections.test;

public class Person {
	private String _name;
	private int _age;
	private Sex _sex;

	public Person(String name, int age, Sex sex) {
		_name = name;
		_age = age;
		_sex = sex;
	}

	public String getName() {
		return _name;
	}

	public int getAge() {
		return _age;
	}

	public Sex getSex() {
		return _sex;
	}
}
