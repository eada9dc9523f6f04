/*
 * Holds one listing row: pageID is what the row opens, checklist is its title, checklistSession is
 * the line under it, and checklistID is its kind.
 */
package com.dratatro.card;

/**
 * A row of a listing: a page (checklistID 1), a profile (2) or a section header (negative).
 */
public class NotesSearchResults {
	private Integer pageID;
	/**
	 * The text fields start as "", so an unset title or line shows as empty and an unset line is
	 * hidden.
	 */
	private String checklist = "";
	private String checklistSession = "";
	/**
	 * This stays null until it is set, and the adapter unboxes it, so every row needs a value.
	 */
	private Integer checklistID;

	public Integer getPageID() {
		return pageID;
	}
	public void setPageID(Integer pageID) {
		this.pageID = pageID;
	}
	public String getChecklist() {
		return checklist;
	}
	public void setChecklist(String checklist) {
		this.checklist = checklist;
	}
	public String getChecklistSession() {
		return checklistSession;
	}
	public void setChecklistSession(String checklistSession) {
		this.checklistSession = checklistSession;
	}
	public Integer getChecklistID() {
		return checklistID;
	}
	public void setChecklistID(Integer checklistID) {
		this.checklistID = checklistID;
	}
}
