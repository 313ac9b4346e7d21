package app.wallet2;

/**
 * Plain holder for one tbl_health_and_hygine row. Every field except id is a String, and nothing
 * here checks format or nullness.
 */
public class Health {
    /**
     * File path of the stored card. HealthDao.updateWalletLocationById rebuilds it under the
     * wallets folder.
     */
    private String walletLocation;
    /**
     * Stays 0 until set. HealthDao.findById also leaves it at 0 when no row matches.
     */
    private int id;
    /**
     * HealthDao.findById never fills this field, so a loaded record has it null unless set
     * elsewhere.
     */
    private String remarks;
    private String cardName;
    private String cardNumber;
    /**
     * Dates are kept as raw strings, so ordering or comparing them depends on whatever text was
     * stored.
     */
    private String issueDate;
    private String expiryDate;
    private String ownerName;
    private String notes;
    private String status;
    private String category;
    private String type;
    private String region;
    private String country;
    private String email;
    private String city;
    private String street;
    private String postCode;
    private String phone;
    private String fax;

    public void setCity(String city) {
        this.city = city;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getWalletLocation() {
        return walletLocation;
    }

    public int getId() {
        return id;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getFax() {
        return fax;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getStatus() {
        return status;
    }

    public String getEmail() {
        return email;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getNotes() {
        return notes;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }
    public void setWalletLocation(String walletLocation){
        this.walletLocation = walletLocation;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
