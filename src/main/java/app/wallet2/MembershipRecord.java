/*
 * Holds one membership card as plain fields whose getters and setters store and return values
 * unchanged. MembershipDao.getMembership fills id through walletLocation from table columns, and
 * the DAO writes back only cardName and walletLocation. The second group of fields carries its own
 * values: organization, membershipNumber, memberName, startDate, telephone and password share no
 * storage with provider, validFrom, phone or pin, so setting one leaves its look-alike as it was.
 */
package app.wallet2;

public class MembershipRecord {
    /**
     * Row key; MembershipDao matches update and delete on it, and it stays 0 when no row was
     * found.
     */
    private int id;
    private String cardName;
    private String provider;
    private String validFrom;
    private String expiryDate;
    private String phone;
    private String website;
    private String address;
    private String email;
    private String notes;
    /**
     * Filled from column 10 by MembershipDao.getMembership; separate from password below.
     */
    private String pin;
    private String walletLocation;

    public String getCardName() {
        return cardName;
    }

    public String getWebsite() {
        return website;
    }

    public String getWalletLocation() {
        return walletLocation;
    }

    public int getId() {
        return id;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getPin() {
        return pin;
    }

    public String getProvider() {
        return provider;
    }

    public String getNotes() {
        return notes;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public void setCardName(String value){ this.cardName=value;}
    public void setWebsite(String value){
        this.website=value;
    }
    public void setWalletLocation(String value) {
        this.walletLocation = value;
    }

    public void setId(int value) {
        this.id = value;
    }

    public void setExpiryDate(String value) {
        this.expiryDate = value;
    }

    public void setValidFrom(String value) {
        this.validFrom = value;
    }

    public void setPin(String value) {
        this.pin = value;
    }

    public void setProvider(String value) {
        this.provider = value;
    }

    public void setNotes(String value) {
        this.notes = value;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    // Fields and accessors under the names the wallet screens use.
    private String organization;
    /**
     * MembershipDao neither reads nor writes any of these six, so on a loaded record they stay
     * null until a caller sets them.
     */
    private String membershipNumber;
    private String memberName;
    private String startDate;
    /**
     * Kept apart from phone, so setTelephone does not change getPhone.
     */
    private String telephone;
    /**
     * Kept apart from pin, so setPassword does not change getPin.
     */
    private String password;

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String value) {
        this.organization = value;
    }

    public String getMembershipNumber() {
        return membershipNumber;
    }

    public void setMembershipNumber(String value) {
        this.membershipNumber = value;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String value) {
        this.memberName = value;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String value) {
        this.startDate = value;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String value) {
        this.telephone = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }
}
