package app.wallet;

/**
 * Mutable holder for one account's fields. Setters and getters pass byte arrays by reference, so a
 * caller that edits a returned array changes this object.
 */
public class Account2 {
	private String accountId;
	private String email;
	private String rsaPublicKey;
	private String rsaPrivateKey;
	private String privateKeySalt;
	private int privateKeyIter;
	private int passwordIter;
	private String accountType;
	private String label;
	private String note;
	private String securityMode;
	private int failureCount;
	private String encryptedPassword;
	private String encryptedNotes;
	private String checksum;
	private String encryptedKey;
	private String encryptedData;
	private String extraInfo;
	private String miscellaneous;
	
	private byte[] publicKeyBytes;
	private byte[] privateKeyBytes;
	private byte[] ivBytes;
	private byte[] hashBytes;

	/**
	 * Every String field starts non-null. Most are empty, the encrypted fields and checksum are
	 * "empty", accountType is "Free" and securityMode is "None". fromXml calls isEmpty on these
	 * without null checks. Iteration counts start at 0, which fromXml treats as missing. Byte
	 * arrays start null.
	 */
	public Account2() {
		accountId = "";
		email = "";
		
		rsaPublicKey = "";
		rsaPrivateKey = "";
		privateKeySalt = "";
		privateKeyIter = 0;
		
		passwordIter = 0;
		accountType = "Free";
		
		label = "";
		note = "";
		securityMode = "None";
		failureCount = 0;
		encryptedPassword = "empty";
		encryptedNotes = "empty";
		
		checksum = "empty";
		encryptedKey = "empty";
		encryptedData = "empty";
		
		extraInfo = "";
		miscellaneous = "";
	}
	
	public void setRsaPrivateKey(String rsaPrivateKey) {
		this.rsaPrivateKey = rsaPrivateKey;
	}
	
	public void setEncryptedPassword(String encryptedPassword) {
		this.encryptedPassword = encryptedPassword;
	}
	
	public void setEncryptedNotes(String encryptedNotes) {
		this.encryptedNotes = encryptedNotes;
	}
	
	public void setSecurityMode(String securityMode) {
		this.securityMode = securityMode;
	}
	
	public void setPrivateKeyBytes(byte[] privateKeyBytes) {
		this.privateKeyBytes = privateKeyBytes;
	}
	
	public void setPublicKeyBytes(byte[] publicKeyBytes) {
		this.publicKeyBytes = publicKeyBytes;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	
	public void setFailureCount(int failureCount) {
		this.failureCount = failureCount;
	}
	
	public void setIvBytes(byte[] ivBytes) {
		this.ivBytes = ivBytes;
	}
	
	public void setNote(String note) {
		this.note = note;
	}
	
	public void setPasswordIter(int passwordIter) {
		this.passwordIter = passwordIter;
	}
	
	public void setHashBytes(byte[] hashBytes) {
		this.hashBytes = hashBytes;
	}
	
	public void setPrivateKeyIter(int privateKeyIter) {
		this.privateKeyIter = privateKeyIter;
	}
	
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	
	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}
	
	public void setEncryptedKey(String encryptedKey) {
		this.encryptedKey = encryptedKey;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setEncryptedData(String encryptedData) {
		this.encryptedData = encryptedData;
	}
	
	public void setMiscellaneous(String miscellaneous) {
		this.miscellaneous = miscellaneous;
	}
	
	public void setRsaPublicKey(String rsaPublicKey) {
		this.rsaPublicKey = rsaPublicKey;
	}
	
	public void setPrivateKeySalt(String privateKeySalt) {
		this.privateKeySalt = privateKeySalt;
	}
	
	public String getEncryptedData() {
		return encryptedData;
	}
	
	public String getMiscellaneous() {
		return miscellaneous;
	}
	
	public String getRsaPublicKey() {
		return rsaPublicKey;
	}
	
	public String getPrivateKeySalt() {
		return privateKeySalt;
	}
	
	public String getRsaPrivateKey() {
		return rsaPrivateKey;
	}
	
	public String getEncryptedPassword() {
		return encryptedPassword;
	}
	
	public String getEncryptedNotes() {
		return encryptedNotes;
	}
	
	public String getSecurityMode() {
		return securityMode;
	}
	
	public byte[] getPrivateKeyBytes() {
		return privateKeyBytes;
	}
	
	public byte[] getPublicKeyBytes() {
		return publicKeyBytes;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getAccountId() {
		return accountId;
	}
	
	public int getFailureCount() {
		return failureCount;
	}
	
	public byte[] getIvBytes() {
		return ivBytes;
	}
	
	public String getNote() {
		return note;
	}
	
	public int getPasswordIter() {
		return passwordIter;
	}
	
	public byte[] getHashBytes() {
		return hashBytes;
	}
	
	public int getPrivateKeyIter() {
		return privateKeyIter;
	}
	
	public String getAccountType() {
		return accountType;
	}
	
	public String getChecksum() {
		return checksum;
	}
	
	public String getEncryptedKey() {
		return encryptedKey;
	}
	
	public String getLabel() {
		return label;
	}
	
	
	/**
	 * Copy constructor. The byte arrays are cloned, so the copy and the source never share key, IV
	 * or hash buffers. Strings are shared, which is harmless because they are immutable.
	 */
	public Account2(Account2 acc) {
		this.accountId = acc.accountId;
		this.email = acc.email;
		this.publicKeyBytes = (acc.publicKeyBytes == null)? null : acc.publicKeyBytes.clone();
		this.privateKeyBytes = (acc.privateKeyBytes == null)? null : acc.privateKeyBytes.clone();
		this.rsaPublicKey = acc.rsaPublicKey;
		this.rsaPrivateKey = acc.rsaPrivateKey;
		this.privateKeySalt = acc.privateKeySalt;
		this.privateKeyIter = acc.privateKeyIter;
		this.passwordIter = acc.passwordIter;
		this.ivBytes = (acc.ivBytes == null)? null : acc.ivBytes.clone();
		this.hashBytes = (acc.hashBytes == null)? null : acc.hashBytes.clone();
		this.accountType = acc.accountType;
		this.label = acc.label;
		this.note = acc.note;
		this.securityMode = acc.securityMode;
		this.failureCount = acc.failureCount;
		this.encryptedPassword = acc.encryptedPassword;
		this.encryptedNotes = acc.encryptedNotes;
		this.checksum = acc.checksum;
		this.encryptedKey = acc.encryptedKey;
		this.encryptedData = acc.encryptedData;
		this.extraInfo = acc.extraInfo;
		this.miscellaneous = acc.miscellaneous;
	}
}
