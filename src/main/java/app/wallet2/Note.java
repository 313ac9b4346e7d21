package app.wallet2;

/**
 * A plain holder. The priority defaults to 0 and the other fields to null until they are set.
 */
public class Note {

    public String getTitle() {
        return title;
    }

    private String title;

    public int getPriority() {
        return priority;
    }

    private int priority;

    public String getTag() {
        return tag;
    }

    private String tag;

    public String getBody() {
        return body;
    }

    private String body;
    private String author;


    public String getAuthor() {
        return author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
