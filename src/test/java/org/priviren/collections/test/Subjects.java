package org.priviren.collections.test;

/**
 * Four subject constants whose ordinals run from 0 for Language to 3 for Chemical.
 */
public enum Subjects {
	Language, Math, Physical, Chemical
}
