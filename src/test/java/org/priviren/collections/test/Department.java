/*
 * Pairs a name with a Person array; getMembers returns a clone, so changing the returned array
 * leaves the stored one untouched.
 */
package org.priviren.collections.test;

public class Department {
	private String _name;
	private Person[] _members;
	public Department(String name,Person[] members) {
		_name=name;
		_members=members;
	}
	public String getName() {
		return _name;
	}
	public Person[] getMembers() {
		return _members.clone();
	}
}
