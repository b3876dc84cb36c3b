/*
 * Holds one subject score for a person identified by name; the join tests match it to a Person
 * through that name.
 */
package org.priviren.collections.test;

public class Score {
	private String _name;
	private int _score;
	private Subjects _subject;
	public Score(String name,Subjects subject,int score) {
		_name=name;
		_score=score;
		_subject=subject;
	}
	public String getName() {
		return _name;
	}
	public int getScore() {
		return _score;
	}
	public Subjects getSubject() {
		return _subject;
	}
	
}
