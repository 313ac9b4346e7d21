package app.wallet2;

/**
 * A plain holder. The id defaults to 0 and the other fields to null until they are set.
 */
public class ContactGroupRow {

    public String getTitle() {
        return title;
    }

    private String title;

    public int getId() {
        return id;
    }

    private int id;

    public String getDateTime() {
        return dateTime;
    }

    private String dateTime;

    public String getName() {
        return name;
    }

    private String name;
    private String type;


    public String getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
