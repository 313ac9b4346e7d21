package app.wallet2;

public class IdCard {

    private int id;
    private String cardType;
    private String cardNumber;
    private String holderName;
    private String birthDate;
    private String nationality;

    private String gender;
    private String issueDate;
    private String expiryDate;
    private String contactPhone;
    private String occupation;

    private String state;
    private String city;
    private String postalCode;

    private String issuingAuthority;
    private String validUntil;

    private String fatherName;
    private String motherName;

    private String address;
    private String district;
    private String region;
    private String serialNumber;
    private String signaturePath;

    private String photoPath;
    private String cardName;
    private String walletLocation;
    private String remarks;

    public String getSignaturePath() {
        return signaturePath;
    }

    public void setWalletLocation(String walletLocation) {
        this.walletLocation = walletLocation;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSignaturePath(String signature) {
        this.signaturePath = signature;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public String getWalletLocation() {
        return walletLocation;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getId() {
        return id;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCity() {
        return city;
    }

    public String getGender() {
        return gender;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getNationality() {
        return nationality;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public String getState() {
        return state;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    public String getRegion() {
        return region;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public String getRemarks() {
        return remarks;
    }

    // Fields and accessors under the names the wallet screens use.
    private String signaturePath2;
    private String cardTitle;

    public String getSignaturePath2() {
        return signaturePath2;
    }

    public void setSignaturePath2(String value) {
        this.signaturePath2 = value;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String value) {
        this.cardTitle = value;
    }
}
