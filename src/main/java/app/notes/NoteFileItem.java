/*
 * Plain data holder for one note shown in a list; every field is independent, with no aliases, and
 * nothing here reads or writes files.
 */
package app.notes;

/**
 * A note file shown by NoteFileAdapter: its file name and display name (the note title), its text, its
 * modified date and time ("date, time"), its size and its colour.
 */
public class NoteFileItem {
    private String fileName;
    private String displayName;
    private String content;
    /**
     * Kept as one preformatted string, so callers supply the date and time already joined.
     */
    private String dateTime;
    private double size;
    private String color;

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getDateTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }
    /**
     * A double with no unit fixed here; callers decide how it is filled.
     */
    public double getSize() { return size; }
    public void setSize(double size) { this.size = size; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
}
