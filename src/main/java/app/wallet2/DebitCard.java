package app.wallet2;

public class DebitCard {

    private int id;
    private String title;
    private String bankName;
    private String cardNumber;
    private String expiryDate;
    private String cvv;
    private String cardHolder;
    private String cardType;
    private String note;
    private String branch;
    private String accountType;
    private String phone;
    private String email;
    private String website;
    private String address;
    private String city;
    private String state;
    private String zip;
    private String country;
    private String swiftCode;
    private String routingNumber;
    private String notes;
    private String walletLocation;





    // get

    public String getZip() {
        return zip;
    }
    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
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
    public String getState(){
        return state;
    }
    public String getCardType(){
        return cardType;
    }
    public String getBankName(){
        return bankName;
    }
    public String getNotes(){
        return notes;
    }
    public String getAddress() {
        return address;
    }
    public String getNote()
    {
        return note;
    }
    public String getCardHolder(){
        return cardHolder;
    }
    public String getAccountType(){
        return accountType;
    }
    public String getBranch(){
        return branch;
    }
    public String getEmail() {
        return email;
    }
    public String getWebsite() {
        return website;
    }
    public String getRoutingNumber(){
        return routingNumber;
    }
    public String getSwiftCode(){
        return swiftCode;
    }
    public String getPhone(){
        return phone;
    }


    //set...



    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public void setState(String state) {
        this.state = state;
    }
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
    public void setNotes(String notes) {
        this.notes = notes;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public void setCardHolder(String holder) {
        cardHolder = holder;
    }
    public void setAccountType(String account) {
        accountType = account;
    }
    public void setBranch(String branch) {
        this.branch = branch;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setWebsite(String website) {
        this.website = website;
    }
    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }
    public void setSwiftCode(String swiftCode) {
        this.swiftCode = swiftCode;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }

    // Fields and accessors under the names the wallet screens use.
    private String issueDate;
    private String startDate;
    private String accountNumber;
    private String tin;
    private String cardNotes;

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String value) {
        this.issueDate = value;
    }

    public String getTypeNullSafe() {
        return startDate;
    }

    public void setTypeNullSafe(String value) {
        this.startDate = value;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String value) {
        this.startDate = value;
    }

    public String getBranchAddressNullSafe() {
        return accountNumber;
    }

    public void setBranchAddressNullSafe(String value) {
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
