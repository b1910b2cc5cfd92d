/*
 * Describes one grade with an int ID and point value plus title and depiction text; nothing ties
 * the point value to the ID.
 */
package com.privetro.pockitidol.bean.flamefrost;

public class Grade {
	private int gradeID;
	/**
	 * An int, so 0 is both the default and a value that may be stored on purpose.
	 */
	private int gradePoint;
	private String gradeTitle;
	private String gradeDepict;

	public String getGradeDepict() {
		return gradeDepict;
	}

	public int getGradeID() {
		return gradeID;
	}

	public int getGradePoint() {
		return gradePoint;
	}

	public String getGradeTitle() {
		return gradeTitle;
	}

	public void setGradeDepict(String gradeDepict) {
		this.gradeDepict = gradeDepict;
	}

	public void setGradeID(int gradeID) {
		this.gradeID = gradeID;
	}

	public void setGradePoint(int gradePoint) {
		this.gradePoint = gradePoint;
	}

	public void setGradeTitle(String gradeTitle) {
		this.gradeTitle = gradeTitle;
	}

}
