/*
 * Carries one insurance record between the wallet screens and InsuranceDao as plain string fields
 * plus an int id, with no validation. Three accessor pairs read and write the single documentPath
 * field: getDocumentPath/setDocumentPath, getFilePath/setFilePath and
 * getWalletLocation/setWalletLocation. Fields with related meanings, such as startDate and
 * issueDate or endDate and expiryDate, are stored separately and never copied into each other
 * here.
 */
package app.wallet2;

public class InsurancePolicy {

	/**
	 * Row key for InsuranceDao's "id = ?" clauses. It stays 0 when getPolicy matches no row, since
	 * getPolicy returns a new object regardless.
	 */
	private int id;
	private String policyName;
	private String policyHolder;
	private String insurer;
	/**
	 * getPolicy does not read this field, so it is null on a loaded record until a caller sets it.
	 */
	private String contactNumber;
	private String startDate;
  	private String endDate;
	private String premium;
	private String nominee;
	/**
	 * getPolicy takes column 12 when it is non-null, otherwise column 9, and leaves this null if
	 * both are null. addPolicy and updatePolicy write it to fl_wallet_location.
	 */
	private String documentPath;
	private String notes;
	/**
	 * Filled by getPolicy from column 8. It is a separate field from documentPath.
	 */
	private String policyFile;
	
    public String getPolicyFile()
    {
    	return this.policyFile;
    }
    
    public String getPolicyName()
    {
    	return this.policyName;
    }
    
    public String getPolicyHolder()
    {
    	return this.policyHolder;
    }
    
    public String getInsurer()
    {
    	return this.insurer;
    }
    
    public String getNominee()
    {
    	return this.nominee;
    }
    
    public String getPremium()
    {
    	return this.premium;
    }
    
    public String getDocumentPath()
    {
    	return this.documentPath;
    }
    
    public String getEndDate()
    {
    	return this.endDate;
    }
    
    public int getId()
    {
    	return this.id;
    }
    
    public String getStartDate()
    {
    	return this.startDate;
    }
    
    public String getContactNumber()
    {
    	return this.contactNumber;
    }
    
	public String getNotes()
	{
    	return this.notes;
    }
	
	public void setPolicyFile(String policyFile)
	{
		this.policyFile = policyFile;
	}
	
	public void setPolicyName(String policyName)
	{
		this.policyName = policyName;
	}
	
	public void setPolicyHolder(String policyHolder)
	{
		this.policyHolder = policyHolder;
	}
	
	public void setInsurer(String insurer)
	{
		this.insurer = insurer;
	}
	
	public void setNominee(String nominee)
	{
		this.nominee = nominee;
	}
	
	public void setPremium(String premium)
	{
		this.premium = premium;
	}
	
	public void setDocumentPath(String documentPath)
	{
		this.documentPath = documentPath;
	}
	
	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}
	
	public void setContactNumber(String contactNumber)
    {
    	this.contactNumber = contactNumber;
    }
	
	public void setNotes(String notes)
	{
		this.notes = notes;
	}

    // Fields and accessors under the names the wallet screens use.
    private String title;
    private String companyName;
    private String coverageName;
    private String memberName;
    private String memberNumber;
    private String gender;
    private String address;
    /**
     * Held apart from startDate (column 4). getPolicy sets startDate only, so this stays null on a
     * loaded record.
     */
    private String issueDate;
    /**
     * Held apart from endDate (column 5), which is the field getPolicy fills.
     */
    private String expiryDate;

    /**
     * title is the value addPolicy and updatePolicy store in card_name. getPolicy never sets it,
     * so a loaded record needs setTitle before updatePolicy or card_name is written as null.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String value) {
        this.companyName = value;
    }

    public String getCoverageName() {
        return coverageName;
    }

    public void setCoverageName(String value) {
        this.coverageName = value;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String value) {
        this.memberName = value;
    }

    public String getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(String value) {
        this.memberNumber = value;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String value) {
        this.gender = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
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

    /**
     * Alias for documentPath, shared with getDocumentPath and getWalletLocation.
     */
    public String getFilePath() {
        return documentPath;
    }

    public void setFilePath(String value) {
        this.documentPath = value;
    }

    /**
     * A third name for documentPath. setWalletLocation, setFilePath and setDocumentPath all
     * overwrite the same value.
     */
    public String getWalletLocation() {
        return documentPath;
    }

    public void setWalletLocation(String value) {
        this.documentPath = value;
    }
}
