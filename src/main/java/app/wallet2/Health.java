/*
 * Plain record for one row of tbl_health_and_hygine, filled by HealthDao.findById and read when
 * HealthDao writes rows back. Several pairs of accessors share one field. getInfectionAllergy uses
 * infection, getLocation uses walletLocation, getCardTitle uses title and getUserName uses
 * username, so writing through either name changes both. No setter validates or copies its value.
 */
package app.wallet2;

public class Health {
    /**
     * Full file path stored in column fl_wallet_location. HealthDao.updateWalletLocationById keeps
     * only the file name from it and rebuilds the folder part.
     */
    private String walletLocation;
    /**
     * Row key used by every id-based delete and update in HealthDao. It stays 0 when findById
     * matches no row, so an update built from such an object targets id 0.
     */
    private int id;
    private String remarks;
    /**
     * HealthDao checks this against existing rows with existsByCardName and
     * existsByCardNameExcludingId, and it is one of only two values insert writes.
     */
    private String cardName;
    /**
     * Filled by findById from column position 2. It then follows issueDate, expiryDate and the
     * other fields through positions 3 to 17, in declaration order.
     */
    private String cardNumber;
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
    /**
     * Last field that findById fills before the wallet location; position 18 is skipped and
     * walletLocation comes from 19.
     */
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

    // Fields and accessors under the names the wallet screens use.
    private String bloodGroup;
    private String emergencyNo;
    private String healthNo;
    private String idNumber;
    private String infection;
    private String password;
    private String plan;
    private String telephone;
    private String title;
    private String url;
    private String username;
    private String label;
    private String custom1;
    private String custom2;
    private String custom3;
    private String custom4;
    private String custom5;
    private int folderId;

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String value) {
        this.bloodGroup = value;
    }

    public String getEmergencyNo() {
        return emergencyNo;
    }

    public void setEmergencyNo(String value) {
        this.emergencyNo = value;
    }

    public String getHealthNo() {
        return healthNo;
    }

    public void setHealthNo(String value) {
        this.healthNo = value;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String value) {
        this.idNumber = value;
    }

    public String getInfection() {
        return infection;
    }

    public void setInfection(String value) {
        this.infection = value;
    }

    /**
     * Alias for getInfection, reading the same infection field.
     */
    public String getInfectionAllergy() {
        return infection;
    }

    /**
     * Overwrites the same field as setInfection; the last call of either wins.
     */
    public void setInfectionAllergy(String value) {
        this.infection = value;
    }

    /**
     * Alias for getWalletLocation, returning the stored file path.
     */
    public String getLocation() {
        return walletLocation;
    }

    /**
     * Writes walletLocation, the field HealthDao saves as fl_wallet_location.
     */
    public void setLocation(String value) {
        this.walletLocation = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String value) {
        this.plan = value;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String value) {
        this.telephone = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * Alias for getTitle over the single title field.
     */
    public String getCardTitle() {
        return title;
    }

    /**
     * Shares title with setTitle, so setting one name replaces the other's value.
     */
    public void setCardTitle(String value) {
        this.title = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String value) {
        this.username = value;
    }

    /**
     * Same username field as getUsername, differing only in capitalisation.
     */
    public String getUserName() {
        return username;
    }

    /**
     * Shares username with setUsername; the last call of either wins.
     */
    public void setUserName(String value) {
        this.username = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getCustom1() {
        return custom1;
    }

    public void setCustom1(String value) {
        this.custom1 = value;
    }

    public String getCustom2() {
        return custom2;
    }

    public void setCustom2(String value) {
        this.custom2 = value;
    }

    public String getCustom3() {
        return custom3;
    }

    public void setCustom3(String value) {
        this.custom3 = value;
    }

    public String getCustom4() {
        return custom4;
    }

    public void setCustom4(String value) {
        this.custom4 = value;
    }

    public String getCustom5() {
        return custom5;
    }

    public void setCustom5(String value) {
        this.custom5 = value;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int value) {
        this.folderId = value;
    }
}
