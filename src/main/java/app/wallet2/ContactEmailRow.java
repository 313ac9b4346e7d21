package app.wallet2;

/**
 * A plain holder of one e-mail address of a contact: the contact id, the address and its type.
 * Nothing checks them.
 */
public class ContactEmailRow {

    public int getWidth() {
        return width;
    }

    private int width;
    private int contactInfoId;
    private String address;
    private String type;

    public int getContactInfoId() {
        return contactInfoId;
    }

    public String getAddress() {
        return address;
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

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(String type) {
        this.type = type;
    }
}
