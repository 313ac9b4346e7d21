package app.wallet2;

/**
 * Plain holder for the fields of a card entry: card, bank, company and contact data. It performs
 * no checks, so every field may be null and count defaults to 0.
 */
public class CardDetails{

    private String title;
    private String cardNumber;
    private String expiryDate;
    private String securityCode;
    private String holderName;

    private String bankName;
    private String branch;
    private String accountNumber;
    private String pin;

    private String companyName;

    private String address;
    private String phone;
    private String email;
    private String website;
    private String notes;
    private String cardName;
    /**
     * Starts at 0 until setCount is called; nothing in this class changes it.
     */
    private int count;

    public void setWebsite(String website){
        this.website=website;
    }
    public void setPin(String pin){
        this.pin=pin;
    }
    public void setAccountNumber(String accountNumber){
        this.accountNumber=accountNumber;
    }
    public void setHolderName(String holderName){
        this.holderName=holderName;
    }
    public void setBankName(String bankName){
        this.bankName=bankName;
    }
    public void setCompanyName(String companyName){
        this.companyName=companyName;
    }
    public void setSecurityCode(String securityCode){
        this.securityCode=securityCode;
    }
    public void setPhone(String phone){
        this.phone=phone;
    }

    public String getCardName(){
        return cardName;
    }

    public int getCount(){
        return count;
    }
    public String getEmail(){
        return email;
    }
    public String getBranch(){
        return branch;
    }
    public String getTitle(){
        return title;
    }
    public String getExpiryDate(){
        return expiryDate;
    }
    public String getCardNumber(){
        return cardNumber;
    }
    public String getAddress(){
        return address;
    }
    public String getNotes(){
        return notes;
    }

    public String getWebsite(){
        return website;
    }
    public String getPin(){
        return pin;
    }
    public String getAccountNumber(){
        return accountNumber;
    }
    public String getHolderName(){
        return holderName;
    }
    public String getBankName(){
        return bankName;
    }

    public String getCompanyName(){
        return companyName;
    }
    public String getSecurityCode(){
        return securityCode;
    }
    public String getPhone(){
        return phone;
    }

    public void setCardName(String value){
        this.cardName=value;
    }
    public void setCount(int value){
        this.count=value;
    }
    public void setEmail(String value){
        this.email=value;
    }
    public void setBranch(String value){
        this.branch=value;
    }
    public void setTitle(String value){
        this.title=value;
    }
    public void setExpiryDate(String value){
        expiryDate=value;
    }
    public void setCardNumber(String value){
        cardNumber=value;
    }
    public void setAddress(String value){
        address=value;
    }
    public void setNotes(String value){
        notes=value;
    }

    // Fields and accessors under the names the wallet screens use.

    public String getWalletLocation() {
        return cardName;
    }

    public void setWalletLocation(String value) {
        this.cardName = value;
    }
}
