/*
 * Holds one debit card or bank entry as an integer id plus plain mutable strings, with no
 * validation, so any field stays null until it is set. DebitCardDao fills the first block of
 * fields from cursor columns by position. The later block backs the other accessor names the
 * wallet screens call. Some of those accessor pairs share one field, so writing through either
 * name changes what both return.
 */
package app.wallet2;

public class DebitCard {

    /**
     * Row id; zero until set, and the value DebitCardDao uses to pick the row for deletes and
     * wallet-location updates.
     */
    private int id;
    private String title;
    private String nameOnCard;
    private String cardNumber;
    private String expiryDate;
    private String cvv;
    private String cardHolder;
    private String cardType;
    private String pin;
    private String bankHelpLine;
    private String tinNumber;
    private String bankName;
    private String url;
    private String userName;
    private String password;
    private String branchAddress;
    private String branchNumber;
    private String institutionNumber;
    private String branchPhone;
    private String swiftCode;
    private String routingNumber;
    private String notes;
    /**
     * The only field DebitCardDao writes on insert and in its update methods; findById reads it
     * from cursor column 23.
     */
    private String walletLocation;





    // get

    public String getInstitutionNumber() {
        return institutionNumber;
    }
    public String getBranchAddress() {
        return branchAddress;
    }

    public String getBranchPhone() {
        return branchPhone;
    }

    public String getExpiryDate(){
        return expiryDate;
    }
    public String getTitle(){
        return title;
    }
    public String getCardNumber(){
        return cardNumber;
    }
    public String getCvv(){
        return cvv;
    }
    public String getWalletLocation(){
        return walletLocation;
    }


    public int getId(){
        return id;
    }
    public String getBranchNumber(){
        return branchNumber;
    }
    public String getCardType(){
        return cardType;
    }
    public String getNameOnCard(){
        return nameOnCard;
    }
    public String getNotes(){
        return notes;
    }
    public String getPassword() {
        return password;
    }
    public String getPin()
    {
        return pin;
    }
    public String getCardHolder(){
        return cardHolder;
    }
    public String getTinNumber(){
        return tinNumber;
    }
    public String getBankHelpLine(){
        return bankHelpLine;
    }
    public String getUrl() {
        return url;
    }
    public String getUserName() {
        return userName;
    }
    public String getRoutingNumber(){
        return routingNumber;
    }
    public String getSwiftCode(){
        return swiftCode;
    }
    public String getBankName(){
        return bankName;
    }


    //set...



    public void setInstitutionNumber(String institutionNumber) {
        this.institutionNumber = institutionNumber;
    }

    public void setBranchAddress(String branchAddress) {
        this.branchAddress = branchAddress;
    }

    public void setBranchPhone(String branchPhone) {
        this.branchPhone = branchPhone;
    }
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
    public void setCvv(String cvv) {
        this.cvv = cvv;
    }
    public void setWalletLocation(String walletLocation){
        this.walletLocation=walletLocation;
    }
    public   void setId(int id){
        this.id=id;
    }

    public void setBranchNumber(String branchNumber) {
        this.branchNumber = branchNumber;
    }
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }
    public void setNotes(String notes) {
        this.notes = notes;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setPin(String pin) {
        this.pin = pin;
    }
    public void setCardHolder(String holder) {
        cardHolder = holder;
    }
    /**
     * Writes tinNumber, which is separate from the tin field below, so getTin does not return this
     * value.
     */
    public void setTinNumber(String account) {
        tinNumber = account;
    }
    public void setBankHelpLine(String bankHelpLine) {
        this.bankHelpLine = bankHelpLine;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }
    public void setSwiftCode(String swiftCode) {
        this.swiftCode = swiftCode;
    }
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    // Fields and accessors under the names the wallet screens use.
    private String issueDate;
    /**
     * Shared by the getCardStartDate/getStartDate accessors and their setters, so both pairs of
     * names read and write the same value.
     */
    private String startDate;
    /**
     * Shared by the AccountNo and AccountNumber accessor pairs.
     */
    private String accountNumber;
    /**
     * Kept apart from tinNumber: setTin and setTinNumber write different fields.
     */
    private String tin;
    /**
     * Separate from notes, which findById fills; getCardNotes returns null unless setCardNotes was
     * called.
     */
    private String cardNotes;

    public String getIssueDate() {
        return issueDate;
    }

    /**
     * findById never fills issueDate, so it stays null on loaded cards until a caller sets it.
     */
    public void setIssueDate(String value) {
        this.issueDate = value;
    }

    public String getCardStartDate() {
        return startDate;
    }

    public void setCardStartDate(String value) {
        this.startDate = value;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String value) {
        this.startDate = value;
    }

    public String getAccountNo() {
        return accountNumber;
    }

    public void setAccountNo(String value) {
        this.accountNumber = value;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String value) {
        this.accountNumber = value;
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String value) {
        this.tin = value;
    }

    public String getCardNotes() {
        return cardNotes;
    }

    public void setCardNotes(String value) {
        this.cardNotes = value;
    }
}
