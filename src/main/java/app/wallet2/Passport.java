/*
 * Holds one passport record as plain strings plus an integer id. PassportDao.getPassportById fills
 * it through the setters, and savePassport reads it back through the getters when a row is
 * inserted. Several pairs of accessors share one field: getSurname and getSurName both read
 * surName, and the passport number, issue date, expiry date and wallet location likewise have two
 * names each. A value written under either name is therefore read under both. Nothing is checked
 * or parsed, so dates stay as whatever text was set.
 */
package app.wallet2;

public class Passport {

    /**
     * Stays 0 until setId is called; getPassportById sets it from the row's first column, and the
     * delete and update methods of PassportDao pick the row by this value.
     */
    private int id;

    public String getCardName() {
        return cardName;
    }

    /**
     * Written to card_name, the column that PassportDao's name checks compare against.
     */
    private String cardName;

    public String getType() {
        return type;
    }

    private String type;
    private String surName;
    private String givenName;
    private String passportNo;
    private String nationality;
    private String authority;
    private String placeOfBirth;
    /**
     * Both dates, like expirationDate, are free text; no format is enforced here.
     */
    private String dateOfBirth;
    private String dateIssued;

    public String getPassportNo() {
        return passportNo;
    }

    private String expirationDate;
    private String gender;

    public String getIssuingCountry() {
        return issuingCountry;
    }

    /**
     * The issuing country and the custom fields are not written by PassportDao.savePassport or read
     * by getPassportById, so they are not stored with the record there.
     */
    private String issuingCountry;
    private String custom1;

    public String getCustom1() {
        return custom1;
    }

    public String getCustom2() {
        return custom2;
    }

    public String getCustom3() {
        return custom3;
    }

    public String getCustom4() {
        return custom4;
    }

    public String getCustom5() {
        return custom5;
    }

    private String custom2;
    private String custom3;
    private String custom4;
    private String custom5;

    public void setWalletLocation(String walletLocation) {
        this.walletLocation = walletLocation;
    }
    /**
     * Saved as fl_wallet_location, and also reached through getFileLocation and setFileLocation.
     */
    private String walletLocation;

    public String getWalletLocation() {
        return walletLocation;
    }
    public int getId() {
        return id;
    }

    public void setIssuingCountry(String issuingCountry) {
        this.issuingCountry = issuingCountry;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setDateIssued(String dateIssued) {
        this.dateIssued = dateIssued;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setPassportNo(String passportNo) {
        this.passportNo = passportNo;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthority() {
        return authority;
    }

    public String getDateIssued() {
        return dateIssued;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getGender() {
        return gender;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public String getSurName() {
        return surName;
    }

    public void setCustom1(String custom1) {
        this.custom1 = custom1;
    }

    public void setCustom2(String custom2) {
        this.custom2 = custom2;
    }

    public void setCustom3(String custom3) {
        this.custom3 = custom3;
    }

    public void setCustom4(String custom4) {
        this.custom4 = custom4;
    }

    public void setCustom5(String custom5) {
        this.custom5 = custom5;
    }

    // Fields and accessors under the names the wallet screens use.
    private String notes;

    /**
     * Reads the same field as getSurName, so setSurname and setSurName overwrite each other.
     */
    public String getSurname() {
        return surName;
    }

    public void setSurname(String value) {
        this.surName = value;
    }

    /**
     * Reads passportNo, the field getPassportNo and setPassportNo also use.
     */
    public String getPassportNumber() {
        return passportNo;
    }

    public void setPassportNumber(String value) {
        this.passportNo = value;
    }

    /**
     * dateIssued is shared with getDateIssued and setDateIssued; the expiry pair below shares
     * expirationDate in the same way.
     */
    public String getDateOfIssue() {
        return dateIssued;
    }

    public void setDateOfIssue(String value) {
        this.dateIssued = value;
    }

    public String getDateOfExpiry() {
        return expirationDate;
    }

    public void setDateOfExpiry(String value) {
        this.expirationDate = value;
    }

    /**
     * notes is not among the columns savePassport writes or getPassportById reads, so it lasts
     * only as long as this object.
     */
    public String getNotes() {
        return notes;
    }

    public void setNotes(String value) {
        this.notes = value;
    }

    /**
     * Same walletLocation as getWalletLocation, which the DAO's update methods write to
     * fl_wallet_location.
     */
    public String getFileLocation() {
        return walletLocation;
    }

    public void setFileLocation(String value) {
        this.walletLocation = value;
    }
}
