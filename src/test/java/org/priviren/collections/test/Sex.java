package org.priviren.collections.test;

/**
 * Two values typing the sex stored in a Person.
 */
public enum Sex {
	Male, Female
}
