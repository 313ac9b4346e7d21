/*
 * Keeps one license card's values in plain fields, several of which are reachable under two
 * accessor names. getExpirationDate and getExpiryDate share expiryDate, getDateOfBirth and
 * getBirthDate share birthDate, and getLocation and getWalletLocation share walletLocation.
 * getPhoneNumber, getUrl, getZip and getId read phone, website, zipCode and sequence, and the
 * setters pair up the same way. licenseNumber, licenseHolder and idNumber are fields of their own,
 * kept apart from licenseNo and holderName, and phoneNo is kept apart from phone. A value written
 * under one name is seen through its alias but not through a look-alike field, so a reader must
 * use the accessor the writer used.
 */
package app.wallet2;

/**
 * Plain holder for one driver's license card. CardXmlUtils and LicenseStore fill cardName,
 * holderName, licenseNo, ssn, phoneNo, link and the custom fields; the add-license screen fills
 * the fields under the names the wallet screens use. title, state, birthDate, zipCode, notes and
 * website hold different values on the two paths (CardXmlUtils puts the file path into title and
 * the city into state, for example). Every value is stored as given, with no checks or conversion.
 */
public class DriverLicense
{
    private String title;
    /**
     * Also serves as the card's id through getId and setId; 0 on a new object.
     */
    private int sequence;
    private String cardName;
    private String holderName;
    private String licenseNo;
    private String address;
    private String city;
    private String state;
    /**
     * Also read and written by getZip and setZip.
     */
    private String zipCode;
    private String country;
    /**
     * Written by both setPhone and setPhoneNumber, whichever runs last; neither touches phoneNo
     * below.
     */
    private String phone;
    private String mobile;
    private String email;
    /**
     * Shared with getDateOfBirth and setDateOfBirth.
     */
    private String birthDate;
    private String gender;
    private String ssn;
    private String phoneNo;
    private String link;
    private String notes;
    private String category;
    /**
     * Shared with getUrl and setUrl.
     */
    private String website;
    private String custom2;
    private String custom3;
    private String custom4;
    private String custom5;

    public void setSequence(int value)
    {
        this.sequence = value;
    }

    public void setCity(String value)
    {
        this.city = value;
    }

    public void setPhone(String value)
    {
        this.phone = value;
    }

    public void setMobile(String value)
    {
        this.mobile = value;
    }

    public void setEmail(String value)
    {
        this.email = value;
    }

    public void setAddress(String value)
    {
        this.address = value;
    }

    public void setCategory(String value)
    {
        this.category = value;
    }

    public void setCountry(String value)
    {
        this.country = value;
    }

    public void setCardName(String value)
    {
        this.cardName = value;
    }

    public void setState(String value)
    {
        this.state = value;
    }

    public void setNotes(String value)
    {
        this.notes = value;
    }

    public void setWebsite(String value)
    {
        this.website = value;
    }

    public void setCustom2(String value)
    {
        this.custom2 = value;
    }

    public void setCustom3(String value)
    {
        this.custom3 = value;
    }

    public void setCustom4(String value)
    {
        this.custom4 = value;
    }

    public void setCustom5(String value)
    {
        this.custom5 = value;
    }

    public void setBirthDate(String value)
    {
        this.birthDate = value;
    }

    public void setGender(String value)
    {
        this.gender = value;
    }

    public void setHolderName(String value)
    {
        this.holderName = value;
    }

    public void setLicenseNo(String value)
    {
        this.licenseNo = value;
    }

    public void setSsn(String value)
    {
        this.ssn = value;
    }

    public void setPhoneNo(String value)
    {
        this.phoneNo = value;
    }

    public void setZipCode(String value)
    {
        this.zipCode = value;
    }

    public void setLink(String value)
    {
        this.link = value;
    }

    public String getTitle()
    {
        return title;
    }

    public int getSequence()
    {
        return sequence;
    }

    public String getCity()
    {
        return city;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getMobile()
    {
        return mobile;
    }

    public String getEmail()
    {
        return email;
    }

    public String getAddress()
    {
        return address;
    }

    public String getCategory()
    {
        return category;
    }

    public String getCountry()
    {
        return country;
    }

    public String getCardName()
    {
        return cardName;
    }

    public String getState()
    {
        return state;
    }

    public String getNotes()
    {
        return notes;
    }

    public String getWebsite()
    {
        return website;
    }

    public String getCustom2()
    {
        return custom2;
    }

    public String getCustom3()
    {
        return custom3;
    }

    public String getCustom4()
    {
        return custom4;
    }

    public String getCustom5()
    {
        return custom5;
    }

    public String getBirthDate()
    {
        return birthDate;
    }

    public String getGender()
    {
        return gender;
    }

    public String getHolderName()
    {
        return holderName;
    }

    public String getLicenseNo()
    {
        return licenseNo;
    }

    public String getSsn()
    {
        return ssn;
    }

    public String getPhoneNo()
    {
        return phoneNo;
    }

    public String getZipCode()
    {
        return zipCode;
    }

    public String getLink()
    {
        return link;
    }

    public void setTitle(String value)
    {
        this.title = value;
    }

    // Fields and accessors under the names the wallet screens use.
    private String licenseNumber;
    /**
     * A separate field from holderName, so setLicenseHolder leaves getHolderName unchanged;
     * setLicenseNumber likewise leaves getLicenseNo unchanged.
     */
    private String licenseHolder;
    private String licenseClass;
    private String issueDate;
    /**
     * The single store behind both pairs of expiry accessors: after setExpiryDate(a) and then
     * setExpirationDate(b), both getters return b.
     */
    private String expiryDate;
    /**
     * Not tied to licenseNo or licenseNumber; only its own getter and setter touch it.
     */
    private String idNumber;
    /**
     * Sits behind both getLocation and getWalletLocation and is set by either setter.
     */
    private String walletLocation;

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String value) {
        this.licenseNumber = value;
    }

    public String getLicenseHolder() {
        return licenseHolder;
    }

    public void setLicenseHolder(String value) {
        this.licenseHolder = value;
    }

    public String getLicenseClass() {
        return licenseClass;
    }

    public void setLicenseClass(String value) {
        this.licenseClass = value;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String value) {
        this.issueDate = value;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String value) {
        this.expiryDate = value;
    }

    public String getExpirationDate() {
        return expiryDate;
    }

    /**
     * Overwrites the same expiryDate field that setExpiryDate writes.
     */
    public void setExpirationDate(String value) {
        this.expiryDate = value;
    }

    public String getDateOfBirth() {
        return birthDate;
    }

    /**
     * Overwrites birthDate, the field setBirthDate also writes.
     */
    public void setDateOfBirth(String value) {
        this.birthDate = value;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String value) {
        this.idNumber = value;
    }

    public String getLocation() {
        return walletLocation;
    }

    public void setLocation(String value) {
        this.walletLocation = value;
    }

    public String getWalletLocation() {
        return walletLocation;
    }

    public void setWalletLocation(String value) {
        this.walletLocation = value;
    }

    /**
     * Returns phone, the field setPhone fills, not phoneNo; a card whose number went in only
     * through setPhoneNo reads null here.
     */
    public String getPhoneNumber() {
        return phone;
    }

    public void setPhoneNumber(String value) {
        this.phone = value;
    }

    public String getUrl() {
        return website;
    }

    public void setUrl(String value) {
        this.website = value;
    }

    public String getZip() {
        return zipCode;
    }

    public void setZip(String value) {
        this.zipCode = value;
    }

    /**
     * Reads sequence, so setSequence(4) followed by getId() returns 4.
     */
    public int getId() {
        return sequence;
    }

    public void setId(int value) {
        this.sequence = value;
    }
}
