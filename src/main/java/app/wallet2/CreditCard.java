package app.wallet2;

/**
 * Plain holder for one credit card row. CreditCardDao.getById fills most fields by column
 * position.
 */
public class CreditCard {

    /**
     * Stays 0 until set. CreditCardDao.getLastId also returns 0 for an empty table.
     */
    private int id;
    private String cardName;
    private String cardNumber;
    private String expiryDate;
    private String holderName;
    private String cvv;
    /**
     * country through ownerState and phoneNumber are never filled by CreditCardDao.getById, so
     * they stay null after a load.
     */
    private String country;
    private String bankName;
    private String branchName;
    private String ownerName;
    private String ownerId;
    private String ownerZip;
    private String ownerAddress;
    private String ownerState;
    /**
     * Filled from column 15 in CreditCardDao.getById.
     */
    private String ownerCountry;
    private String billingAddress;
    private String city;
    private String state;
    private String pin;
    private String cardType;
    private String expiryYear;
    private String alias;
    private String imagePath;
    private String note;
    private String phoneNumber;

    /**
     * These four image fields are read from columns 16 to 19 in the order image, back, front,
     * logo, not in declaration order.
     */
    private String cardFront;
    private String cardBack;
    private String cardImage;
    private String cardLogo;

    /**
     * Full path of the record's file. CreditCardDao.updateWalletLocationInFolder rebuilds it from
     * folder and file name.
     */
    private String walletLocation;

    public String getAlias() {
        return alias;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getNote() {
        return note;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setWalletLocation(String walletLocation) {
        this.walletLocation = walletLocation;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerZip(String ownerZip) {
        this.ownerZip = ownerZip;
    }

    public void setOwnerState(String ownerState) {
        this.ownerState = ownerState;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setOwnerCountry(String ownerCountry) {
        this.ownerCountry = ownerCountry;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    public void setCardLogo(String cardLogo) {
        this.cardLogo = cardLogo;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public String getWalletLocation() {
        return walletLocation;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getBankName() {
        return bankName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerZip() {
        return ownerZip;
    }

    public String getOwnerState() {
        return ownerState;
    }

    public String getCountry() {
        return country;
    }

    public String getCardName() {
        return cardName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getOwnerCountry() {
        return ownerCountry;
    }

    public String getCardImage() {
        return cardImage;
    }

    public String getCardBack() {
        return cardBack;
    }

    public String getCardFront() {
        return cardFront;
    }

    public String getCardLogo() {
        return cardLogo;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getCity() {
        return city;
    }

    public String getCvv() {
        return cvv;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public String getState() {
        return state;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    // Fields and accessors under the names the wallet screens use.
    private String branchPhone;
    private String cardPassword;

    public String getBranchPhone() {
        return branchPhone;
    }

    public void setBranchPhone(String value) {
        this.branchPhone = value;
    }

    public String getCardPassword() {
        return cardPassword;
    }

    public void setCardPassword(String value) {
        this.cardPassword = value;
    }
}
