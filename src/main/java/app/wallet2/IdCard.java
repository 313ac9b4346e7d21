/*
 * Holds one ID card's fields as strings plus an int row id and the path of its wallet file.
 * IdCardDao.findCardById fills id, the title and label pair, countryOfOrigin, idNumber, name,
 * country, email, custom1 to custom5 and walletLocation from table columns by position, and writes
 * back only walletLocation; the name parts, dates and body details are not read or written by
 * IdCardDao.
 */
package app.wallet2;

/**
 * Plain holder for one ID card. cardType and cardNumber hold the card's title and label, not a
 * type and a number: the add screen stores the title in cardType and the label in cardNumber,
 * while CardXmlUtils writes cardNumber to "Title" and cardType to "Label".
 */
public class IdCard {

    /**
     * Row key used in IdCardDao's id = ? clauses; 0 until set, which is also what findCardById
     * leaves when no row matches.
     */
    private int id;
    private String cardType;
    private String cardNumber;
    private String firstName;
    private String address;
    private String gender;

    private String eyeColor;
    private String middleName;
    private String lastName;
    /**
     * Dates, weight and height are kept as the given strings, with no parsing or unit.
     */
    private String dateOfBirth;
    private String weight;

    private String countryOfOrigin;
    private String issueDate;
    private String notes;

    /**
     * country and countryOfOrigin are two fields, read from columns 6 and 3.
     */
    private String country;
    private String email;

    private String hairColor;
    private String height;

    /**
     * custom1 to custom5 come from columns 8 to 12 in findCardById.
     */
    private String custom1;
    private String custom2;
    private String custom3;
    private String custom4;
    private String custom5;

    /**
     * name is separate from firstName, middleName and lastName; findCardById fills only name, from
     * column 5.
     */
    private String name;
    private String expiryDate;
    /**
     * Read from column 14, skipping column 13; the only field IdCardDao inserts and updates, and
     * the source of the file name updateWalletLocation moves into an account folder.
     */
    private String walletLocation;
    /**
     * Column 4 in findCardById; separate from cardNumber, which holds the label.
     */
    private String idNumber;

    public String getCustom5() {
        return custom5;
    }

    public void setWalletLocation(String walletLocation) {
        this.walletLocation = walletLocation;
    }

    /**
     * Only setter for id; set it before deleteCard or updateCard, or their clause matches id 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setEyeColor(String eyeColor) {
        this.eyeColor = eyeColor;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHairColor(String hairColor) {
        this.hairColor = hairColor;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryOfOrigin(String countryOfOrigin) {
        this.countryOfOrigin = countryOfOrigin;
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

    /**
     * Stores its argument, named signature, in custom5; signaturePath2 below is a separate field.
     */
    public void setCustom5(String signature) {
        this.custom5 = signature;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Null for a card built without a row or with a null column.
     */
    public String getWalletLocation() {
        return walletLocation;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getEyeColor() {
        return eyeColor;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getHairColor() {
        return hairColor;
    }

    public String getHeight() {
        return height;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getNotes() {
        return notes;
    }

    public String getWeight() {
        return weight;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryOfOrigin() {
        return countryOfOrigin;
    }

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

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getIdNumber() {
        return idNumber;
    }

    // Fields and accessors under the names the wallet screens use.
    private String signaturePath2;
    /**
     * Separate from cardType, which findCardById fills with the title; setting one leaves the
     * other unchanged, and IdCardDao never reads or writes signaturePath2 or cardTitle.
     */
    private String cardTitle;

    public String getSignaturePath2() {
        return signaturePath2;
    }

    /**
     * Stores the value as given, null included.
     */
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
