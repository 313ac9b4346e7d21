package app.wallet2;

public class Address {

    private int id;
    private String cardName;
    private String houseNo;
    private String street;
    private String town;
    private String district;
    private String province;
    private String country;
    private String postalCode;

    private String ownerName;
    private String ownerPhone;
    private String ownerEmail;
    private String ownerAddress;
    private String gender;

    private String tenure;
    private String reference;
    private String note;

    private String prefix;
    private String issueDate;
    private String expiryDate;
    private String proofPath;
    private String status;
    private String remarks;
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

    public void setOwnerPhone(String ownerPhone2) {
        this.ownerPhone = ownerPhone2;
    }
}
