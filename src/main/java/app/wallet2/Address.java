/*
 * Holds one stored address card: an int row id, address parts, owner contact details, document
 * fields and the path of its wallet file, then a second set of name, address and contact fields.
 * AddressDao fills the first set from table columns by position and writes cardName and
 * walletLocation back; the second set is kept apart, and nothing in AddressDao reads or writes it.
 */
package app.wallet2;

public class Address {

    /**
     * Row key that AddressDao uses in its id = ? clauses; 0 until set, which is also what
     * findAddressById leaves when no row matches.
     */
    private int id;
    /**
     * Columns 1 to 8 of the row fill cardName through postalCode in this order;
     * AddressDao.updateAddress writes cardName to card_name, which existsAddressExcludingId checks
     * names against.
     */
    private String cardName;
    private String houseNo;
    private String street;
    private String town;
    private String district;
    private String province;
    /**
     * Separate from county and state below; setting one leaves the others unchanged.
     */
    private String country;
    /**
     * Separate from zipPostalCode below; setting one leaves the other unchanged.
     */
    private String postalCode;

    /**
     * Owner fields come from columns 9 to 12 in findAddressById; firstName, middleName and
     * lastName below are not filled from ownerName.
     */
    private String ownerName;
    private String ownerPhone;
    /**
     * Separate from the email field below; findAddressById fills only this one, from column 11.
     */
    private String ownerEmail;
    private String ownerAddress;
    private String gender;

    /**
     * Columns 14 to 16 in findAddressById.
     */
    private String tenure;
    private String reference;
    private String note;

    /**
     * Columns 17 to 22 fill prefix through remarks in this order.
     */
    private String prefix;
    /**
     * Dates are kept as the strings read from the table or given by the caller, with no parsing.
     */
    private String issueDate;
    private String expiryDate;
    /**
     * A path string as stored; nothing here opens or checks it.
     */
    private String proofPath;
    private String status;
    private String remarks;
    /**
     * Read from column 24 by findAddressById, which skips column 23; the only field insertAddress
     * stores.
     */
    private String walletLocation;

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setWalletLocation(String walletLocation) {
        this.walletLocation = walletLocation;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Only setter for id; callers must set it before deleteAddress or the update calls, or their
     * clause matches id 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setProofPath(String proofPath) {
        this.proofPath = proofPath;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTenure(String tenure) {
        this.tenure = tenure;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public String getCountry() {
        return country;
    }

    public String getCardName() {
        return cardName;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getNote() {
        return note;
    }

    public String getGender() {
        return gender;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getStatus() {
        return status;
    }

    public String getHouseNo() {
        return houseNo;
    }

    /**
     * Null when the card was built without a row or the column is null.
     */
    public String getWalletLocation() {
        return walletLocation;
    }

    public String getProvince() {
        return province;
    }

    public int getId() {
        return id;
    }

    public String getTown() {
        return town;
    }

    public String getStreet() {
        return street;
    }

    public String getProofPath() {
        return proofPath;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTenure() {
        return tenure;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getDistrict() {
        return district;
    }

    public String getReference() {
        return reference;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * The parameter name differs but the value goes to ownerPhone, the field getOwnerPhone
     * returns.
     */
    public void setOwnerPhone(String ownerPhone2) {
        this.ownerPhone = ownerPhone2;
    }

    // Fields and accessors under the names the wallet screens use.
    private String address1;
    private String address2;
    private String address3;
    /**
     * Nothing splits ownerName into these or joins them back.
     */
    private String firstName;
    private String middleName;
    private String lastName;
    /**
     * Separate from town, district and province above.
     */
    private String cityTown;
    private String county;
    private String state;
    private String zipPostalCode;
    /**
     * mobile and eveningPhone are apart from ownerPhone; findAddressById sets only ownerPhone.
     */
    private String mobile;
    private String eveningPhone;
    private String fax;
    private String email;
    /**
     * Kept as a string like the dates above.
     */
    private String birthday;
    private String company;
    private String timeZone;
    private String userName;

    public String getAddress1() {
        return address1;
    }

    /**
     * Setters in this set store the value as given, null included.
     */
    public void setAddress1(String value) {
        this.address1 = value;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String value) {
        this.address2 = value;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String value) {
        this.address3 = value;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String value) {
        this.firstName = value;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String value) {
        this.middleName = value;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String value) {
        this.lastName = value;
    }

    public String getCityTown() {
        return cityTown;
    }

    public void setCityTown(String value) {
        this.cityTown = value;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String value) {
        this.county = value;
    }

    public String getState() {
        return state;
    }

    public void setState(String value) {
        this.state = value;
    }

    public String getZipPostalCode() {
        return zipPostalCode;
    }

    public void setZipPostalCode(String value) {
        this.zipPostalCode = value;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String value) {
        this.mobile = value;
    }

    public String getEveningPhone() {
        return eveningPhone;
    }

    public void setEveningPhone(String value) {
        this.eveningPhone = value;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String value) {
        this.fax = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String value) {
        this.birthday = value;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String value) {
        this.company = value;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String value) {
        this.timeZone = value;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }
}
