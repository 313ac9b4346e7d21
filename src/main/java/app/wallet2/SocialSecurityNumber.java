/*
 * Holds one social security record: an integer id plus text card name, full name, number, notes
 * and wallet location, set and read through plain accessors with no checks.
 */
package app.wallet2;

public class SocialSecurityNumber{

    /**
     * Stays 0 until setId; getNumberById sets it from the first column, and the DAO's delete and
     * updates match rows on it.
     */
    private int id;
    private String cardName;

    public String getCardName() {
        return cardName;
    }

    public int getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getNumber() {
        return number;
    }

    public String getNotes() {
        return notes;
    }

    private String fullName;
    private String number;
    private String notes;

    public String getWalletLocation() {
        return walletLocation;
    }

    private String walletLocation;

    public void setWalletLocation(String walletLocation) {
        this.walletLocation = walletLocation;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
}
