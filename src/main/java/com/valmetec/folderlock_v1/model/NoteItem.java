/*
 * Holds one note for the list; toString returns the title, so list widgets that call toString show
 * note titles.
 */
package com.valmetec.folderlock_v1.model;

/**
 * One note of the notes list: its tblNote id, title, text and the path of its note file.
 */
public class NoteItem {
	private int id;
	private String title;
	private String content;
	/**
	 * Location of the note's file, kept apart from the content held in memory.
	 */
	private String path;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }

	@Override
	public String toString() { return title; }
}
