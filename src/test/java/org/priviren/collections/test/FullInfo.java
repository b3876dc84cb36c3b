/*
 * Holds one person's name, age and sex together with one subject score; the join and zip tests
 * build it and compare it field by field, since it defines no equals.
 */
package org.priviren.collections.test;

public class FullInfo {
	private String _name;
	private int _age;
	private Sex _sex;
	
	private int _score;
	private Subjects _subject;
	
	public FullInfo(String name,int age,Sex sex,Subjects subject,int score)
	{
		_name=name;
		_age=age;
		_sex=sex;
		_score=score;
		_subject=subject;
	}
	
	public String getName() {
		return _name;
	}
	public int getAge() {
		return _age;
	}
	public int getScore() {
		return _score;
	}
	public Sex getSex() {
		return _sex;
	}
	public Subjects getSubject() {
		return _subject;
	}
}
