/*
 * Carries one tbl_credit_card row between CreditCardDao and its callers as a mutable bean with no
 * logic of its own. CreditCardDao.getById fills it by cursor column position, while insertCard and
 * the update methods read back only the card name, wallet location and id, so most fields exist
 * only in memory. A new instance has id 0 and null strings, which is also what getById returns
 * when no row matches.
 */
package app.wallet2;

/**
 * Plain holder for one credit card row. CreditCardDao.getById fills most fields by column
 * position. cardNumber, cvv and expiryYear hold other values than their names: the add screen
 * puts the name on card into cardNumber and expiryYear and the start date into cvv, while
 * CardXmlUtils and CreditCardDao put the provider name, the name on card and the phone number
 * into them.
 */
public class CreditCard {

    /**
     * Read from column 0. deleteCard and the update methods use it as the key in their "id = ?"
     * clause, so an object left at the default 0 targets only a row whose id is 0.
     */
    private int id;
    /**
     * Read from column 1 and written to card_name. existsByName and existsByNameExcludingId match
     * on that column, so this is the value whose uniqueness they test.
     */
    private String cardName;
    /**
     * Column 2 in getById, kept apart from cardNo, which comes from column 3.
     */
    private String cardNumber;
    private String cardNo;
    /**
     * expiryDate is column 4 and cvv below it is column 5; both stay plain text with no format
     * check.
     */
    private String expiryDate;
    private String cvv;
    /**
     * tin through notes and bankName are never filled by CreditCardDao.getById, so
     * they stay null after a load.
     */
    private String tin;
    private String cardType;
    private String branchNumber;
    private String institutionNumber;
    private String bankHelpLine;
    private String secretQuestions;
    private String branchAddress;
    private String notes;
    private String custom1;
    /**
     * securityCode (column 6) through expiryYear (column 11) are read in the order they are
     * declared here, so the six fields from here down line up with consecutive columns.
     */
    private String securityCode;
    private String issueDate;
    private String pinNumber;
    private String pin;
    private String startDate;
    private String expiryYear;
    /**
     * url, userName and userPassword come from columns 12, 13 and 14.
     */
    private String url;
    private String userName;
    private String userPassword;
    private String bankName;

    /**
     * These four custom fields are read from columns 16 to 19 in the order custom2, custom3,
     * custom4, custom5, not in declaration order.
     */
    private String custom4;
    private String custom3;
    private String custom2;
    private String custom5;

    /**
     * Read from column 21, so column 20 is skipped. CreditCardDao.updateWalletLocationInFolder
     * takes the file name from this value and stores it again under a new folder.
     */
    private String walletLocation;

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setWalletLocation(String walletLocation) {
        this.walletLocation = walletLocation;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBankHelpLine(String bankHelpLine) {
        this.bankHelpLine = bankHelpLine;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBranchAddress(String branchAddress) {
        this.branchAddress = branchAddress;
    }

    public void setBranchNumber(String branchNumber) {
        this.branchNumber = branchNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setInstitutionNumber(String institutionNumber) {
        this.institutionNumber = institutionNumber;
    }

    public void setSecretQuestions(String secretQuestions) {
        this.secretQuestions = secretQuestions;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setTin(String tin) {
        this.tin = tin;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setPin(String pin) {
        this.pin = pin;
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

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public String getWalletLocation() {
        return walletLocation;
    }

    public void setPinNumber(String pinNumber) {
        this.pinNumber = pinNumber;
    }

    public int getId() {
        return id;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getBankHelpLine() {
        return bankHelpLine;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getBankName() {
        return bankName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBranchNumber() {
        return branchNumber;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getCardType() {
        return cardType;
    }

    public String getInstitutionNumber() {
        return institutionNumber;
    }

    public String getSecretQuestions() {
        return secretQuestions;
    }

    public String getNotes() {
        return notes;
    }

    public String getTin() {
        return tin;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNo() {
        return cardNo;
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

    public String getCustom5() {
        return custom5;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getCvv() {
        return cvv;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public String getPinNumber() {
        return pinNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getStartDate() {
        return startDate;
    }

    // Fields and accessors under the names the wallet screens use.
    private String branchPhone;
    private String cardPassword;

    /**
     * branchPhone and cardPassword have no column in getById, insertCard or any update, so they
     * hold only what a caller sets.
     */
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
