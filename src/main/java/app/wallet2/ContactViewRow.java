package app.wallet2;

/**
 * A plain holder. isEmail is a Boolean object, so it is null until it is set, and unboxing it
 * would then throw.
 */
public class ContactViewRow {

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public Boolean getIsEmail() {
        return isEmail;
    }

    private Boolean isEmail;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setIsEmail(Boolean isEmail) {
        this.isEmail = isEmail;
    }
}
