/*
 * Bundles four text values and four int counters for one displayed row behind plain getters and
 * setters. No method links the numbers, so nothing checks score against total or derives quantity.
 * Every int starts at 0 and every string at null until its setter runs.
 */
package app.wallet2;

public class ReportItem {

    private String title;
    private String subtitle;
    private String description;
    /**
     * rowId defaults to 0 like the other ints, so an unset row cannot be told apart from one
     * explicitly set to 0.
     */
    private int rowId;
    private int score;
    private int total;
    private int quantity;
    private String label;

    public String getLabel() {
        return label;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getRowId() {
        return rowId;
    }

    public int getTotal() {
        return total;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getScore() {
        return score;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
