/*
 * Carries one bank account record between the wallet screens and BankAccountDao as independent
 * string fields plus an int id, with no checks on any value. Three pairs of accessors are aliases
 * rather than fields of their own: getPin/setPin share pinCode, getUrl/setUrl share website, and
 * getFilePath/setFilePath share walletLocation. Writing through either name changes what the other
 * returns. Similar names such as pinCode, pinNumber and pin2, email and emailAddress, or title and
 * cardName are separate fields, and this class never copies one into another.
 */
package app.wallet2;

/**
 * Plain holder for one bank account row. Only the fields that BankAccountDao.getAccount sets are
 * filled from the database; the rest stay null unless a caller sets them. CardXmlUtils and
 * BankAccountDao fill the fields named after the card file's tags, and cardName, bankName,
 * accountNumber, email and notes with the value of another tag; the add screen fills the fields
 * under the names the wallet screens use.
 */
public class BankAccount {
	/**
	 * Row key used by BankAccountDao in its "id = ?" delete and update clauses. It stays 0 when
	 * getAccount finds no row, because getAccount returns a fresh object either way, so 0 here can
	 * mean "not found".
	 */
	private int id;
	
	@SuppressWarnings("unused")
	private String subtitle;
	
	@SuppressWarnings("unused")
	private String reference;
	
	/**
	 * Filled by getAccount from column 1 of the row.
	 */
	private String nickname;
	
	/**
	 * From iban down to website, getAccount reads none of these fields, so a record loaded from
	 * the database has them null until a caller sets them.
	 */
	private String iban;
	/**
	 * Also reached through getPin and setPin. It is not the same field as pinNumber (column 6) or
	 * pin2 (column 13).
	 */
	private String pinCode;
	private String accountType;
	private String cvv;
	private String category;
	private String ownerName;
	private String website;
	
	/**
	 * Not read from the database by getAccount, so it stays null on a loaded record.
	 */
	private String reminderDate;
	/**
	 * getAccount fills this from column 2. addAccount and updateAccount write getTitle, not this
	 * field, into card_name, so a record loaded by getAccount needs setTitle before updateAccount
	 * or card_name is written as null.
	 */
	private String cardName;
	private String bankName;
	private String accountNumber;
	private String typeOfAccount;
  	/**
  	 * Filled by getAccount from column 6. It is independent of pinCode, which the getPin alias
  	 * reads.
  	 */
  	private String pinNumber;
	/**
	 * Filled by getAccount from column 7. It is a separate field from email, which comes from
	 * column 11.
	 */
	private String emailAddress;
	private String motherName;
	private String custom2;
	private String custom3;
	private String custom4;
	private String custom5;
	private String surname;
	private String sortCodeNumber;
	/**
	 * Filled by getAccount from column 11.
	 */
	private String email;
	private String notes;
	private String pin2;
	/**
	 * getAccount copies column 14 here unchanged.
	 */
	private String link;
	/**
	 * Filled by getAccount from column 21 and also reached through getFilePath/setFilePath.
	 * addAccount, updateAccount and updateWalletLocation write it to fl_wallet_location.
	 * moveAccountToFolder keeps only its file-name part and rebuilds the rest under the target
	 * folder.
	 */
	private String walletLocation;
	private String custom1;
	
	public String getSortCodeNumber()
	{
		return this.sortCodeNumber;
	}
	
	public String getEmail()
	{
		return this.email;
	}
	
	public String getLink()
	{
		return this.link;
	}
	
	public String getCustom1()
	{
		return this.custom1;
	}
	
	public String getCustom2()
	{
		return this.custom2;
	}
	
	public String getCustom3()
	{
		return this.custom3;
	}
	
	public String getCustom4()
	{
		return this.custom4;
	}
	
	public String getCustom5()
	{
		return this.custom5;
	}
	
	public String getWalletLocation()
	{
		return this.walletLocation;
	}
	
	public int getId()
	{
		return this.id;
	}
	
	public String getIban()
	{
		return this.iban;
	}
	
	public String getPinCode()
	{
		return this.pinCode;
	}
	
	public String getAccountType()
	{
		return this.accountType;
	}
	
	public String getCvv()
	{
		return this.cvv;
	}
	
	public String getCategory()
	{
		return this.category;
	}
	
	public String getOwnerName()
	{
		return this.ownerName;
	}
	
	public String getWebsite()
	{
		return this.website;
	}
	
	public String getReference()
	{
		return this.reference;
	}
	
	public String getReminderDate()
	{
		return this.reminderDate;
	}
	
    public String getNotes()
    {
    	return this.notes;
    }
    
    public String getAccountNumber()
    {
    	return this.accountNumber;
    }
    
    public String getBankName()
    {
    	return this.bankName;
    }
    
    public String getTypeOfAccount()
    {
    	return this.typeOfAccount;
    }
    
    public String getCardName()
    {
    	return this.cardName;
    }
    
    public String getNickname()
    {
    	return this.nickname;
    }
    
    public String getEmailAddress()
    {
    	return this.emailAddress;
    }
    
    public String getMotherName()
    {
    	return this.motherName;
    }
    
    public String getPinNumber()
    {
    	return this.pinNumber;
    }
    
    public String getPin2()
    {
    	return this.pin2;
    }
    
    public void setCustom1(String custom1)
    {
    	this.custom1 = custom1;
    }
    
    public void setCustom2(String code)
    {
    	this.custom2 = code;
    }
    
    public void setCustom3(String custom3)
    {
    	this.custom3 = custom3;
    }
    
    public void setCustom4(String type)
    {
    	this.custom4 = type;
    }
    
    public void setCustom5(String custom5)
    {
    	this.custom5 = custom5;
    }
    
    public void setWalletLocation(String walletLocation)
    {
    	this.walletLocation = walletLocation;
    }
    
	public void setId(int id)
	{
		this.id = id;
	}
	
	public void setIban(String iban)
	{
		this.iban = iban;
	}
	
	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}
	
	public void setPinCode(String pinCode)
	{
		this.pinCode = pinCode;
	}
	
	public void setAccountType(String accountType)
	{
		this.accountType = accountType;
	}
	
	public void setCvv(String cvv)
	{
		this.cvv = cvv;
	}
	
	public void setCategory(String category)
	{
		this.category = category;
	}
	
	public void setOwnerName(String ownerName)
	{
		this.ownerName = ownerName;
	}
	
	public void setWebsite(String website)
	{
		this.website = website;
	}
	
	public void setReference(String reference)
	{
		this.reference = reference;
	}
	
	public void setReminderDate(String reminderDate)
	{
		this.reminderDate = reminderDate;
	}
	
	
		
	public void setNotes(String notes)
	{
		this.notes = notes;
	}
	
	public void setAccountNumber(String accountNumber)
	{
		this.accountNumber = accountNumber;
	}
	
	public void setBankName(String bankName)
	{
		this.bankName = bankName;
	}
	
	public void setTypeOfAccount(String typeOfAccount)
	{
		this.typeOfAccount = typeOfAccount;
	}
	
	public void setCardName(String cardName)
	{
		this.cardName = cardName;
	}
	
	public void setNickname(String nickname)
    {
    	this.nickname = nickname;
    }
	
	public void setEmailAddress(String emailAddress)
	{
		this.emailAddress = emailAddress;
	}
	
	public void setMotherName(String motherName)
	{
		this.motherName = motherName;
	}
	
	public void setPinNumber(String pinNumber)
	{
		this.pinNumber = pinNumber;
	}
	
	public void setPin2(String pin2)
	{
		this.pin2 = pin2;
	}
	
	public void setSortCodeNumber(String sortCodeNumber)
	{
		this.sortCodeNumber = sortCodeNumber;
	}
	
	public void setSurname(String surname)
	{
		this.surname = surname;
	}
	
	public void setEmail(String email)
	{
		this.email = email;
	}
	
	public void setLink(String link)
	{
		this.link = link;
	}

    // Fields and accessors under the names the wallet screens use.
    private String title;
    private String accountTitle;
    private String bicSwiftCode;
    private String sortCode;
    private String abaRoutingNo;
    private String tin;
    private String motherMaidenName;
    private String branchNumber;
    private String branchAddress;
    private String branchPhone;
    private String institutionNumber;
    private String secretQuestions;
    private String username;
    private String password;

    /**
     * title is the value addAccount and updateAccount store in card_name. getAccount never sets
     * it, so it is null on a freshly loaded record.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public void setAccountTitle(String value) {
        this.accountTitle = value;
    }

    public String getBicSwiftCode() {
        return bicSwiftCode;
    }

    public void setBicSwiftCode(String value) {
        this.bicSwiftCode = value;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String value) {
        this.sortCode = value;
    }

    public String getAbaRoutingNo() {
        return abaRoutingNo;
    }

    public void setAbaRoutingNo(String value) {
        this.abaRoutingNo = value;
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String value) {
        this.tin = value;
    }

    public String getMotherMaidenName() {
        return motherMaidenName;
    }

    public void setMotherMaidenName(String value) {
        this.motherMaidenName = value;
    }

    public String getBranchNumber() {
        return branchNumber;
    }

    public void setBranchNumber(String value) {
        this.branchNumber = value;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public void setBranchAddress(String value) {
        this.branchAddress = value;
    }

    public String getBranchPhone() {
        return branchPhone;
    }

    public void setBranchPhone(String value) {
        this.branchPhone = value;
    }

    public String getInstitutionNumber() {
        return institutionNumber;
    }

    public void setInstitutionNumber(String value) {
        this.institutionNumber = value;
    }

    public String getSecretQuestions() {
        return secretQuestions;
    }

    public void setSecretQuestions(String value) {
        this.secretQuestions = value;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String value) {
        this.username = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * Alias for pinCode, so setPin and setPinCode overwrite each other.
     */
    public String getPin() {
        return pinCode;
    }

    public void setPin(String value) {
        this.pinCode = value;
    }

    /**
     * Alias for website. setUrl and setWebsite write the same field.
     */
    public String getUrl() {
        return website;
    }

    public void setUrl(String value) {
        this.website = value;
    }

    /**
     * Alias for walletLocation. This is the path BankAccountDao stores in fl_wallet_location and
     * that moveAccountToFolder rewrites.
     */
    public String getFilePath() {
        return walletLocation;
    }

    public void setFilePath(String value) {
        this.walletLocation = value;
    }
}
