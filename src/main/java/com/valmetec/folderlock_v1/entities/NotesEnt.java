/*
 * Holds one note's id, title, content and note file location; the id, title and content accessors
 * start with a capital letter while the location pair does not.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * One row of tblNote as NoteDAL reads and writes it.
 */
public class NotesEnt {
	private int id;
	private String title;
	private String content;
	private String flNoteLocation;

	public int GetId() { return id; }
	public void SetId(int id) { this.id = id; }
	public String GetTitle() { return title; }
	public void SetTitle(String title) { this.title = title; }
	public String GetContent() { return content; }
	public void SetContent(String content) { this.content = content; }
	public String getFLNoteLocation() { return flNoteLocation; }
	public void setFLNoteLocation(String flNoteLocation) { this.flNoteLocation = flNoteLocation; }
}
