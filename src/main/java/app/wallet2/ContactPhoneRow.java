package app.wallet2;

/**
 * Has the same shape as ContactEmailRow but is a separate type, so the two cannot be swapped.
 */
public class ContactPhoneRow{

    public int getWidth() {
        return width;
    }

    private int width;
    private int contactInfoId;
    private String number;
    private String type;

    public int getContactInfoId() {
        return contactInfoId;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setContactInfoId(int contactInfoId) {
        this.contactInfoId = contactInfoId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(String type) {
        this.type = type;
    }
}
