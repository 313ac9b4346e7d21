/*
 * Holds one account's fields: identity, key and salt strings with their iteration counts, byte
 * arrays for keys, IV and hash, status strings, and a second group of subscription and server
 * fields. The no-arg constructor sets strings to "", "Free", "None" or "empty" rather than null,
 * and byte arrays start null. The copy constructor copies every field, cloning each non-null byte
 * array, while setters and getters store and return arrays by reference. Many accessor pairs are
 * other names for one field, so setting through one name changes what the others return.
 */
package app.wallet;

public class OnlineAccount {
	/**
	 * Also the public key: setPublicKey and getPublicKey use this same field, and
	 * AccountStore.toXml writes it as the id element.
	 */
	private String accountId;
	private String email;
	private String rsaPublicKey;
	/**
	 * Shared by setRsaPrivateKey, setPrivateKey and setContactEmail, so whichever runs last wins;
	 * getPrivateKey, getContactEmail and getAnswer all return it.
	 */
	private String rsaPrivateKey;
	/**
	 * Also set by setUserName and read by getUserName and getChallenge.
	 */
	private String privateKeySalt;
	/**
	 * Starts at 0, and AccountStore.fromXml drops any account still at 0, as it does for
	 * passwordIter.
	 */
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
	
	/**
	 * Array fields start null and are held by reference; only the copy constructors clone them.
	 */
	private byte[] publicKeyBytes;
	private byte[] privateKeyBytes;
	/**
	 * Shared with setIv, getIv and getKeyIv, but not with verifiedIv.
	 */
	private byte[] ivBytes;
	/**
	 * Written by setHashBytes, setHashedPassword, setPasswordHash and setPassHash; separate from
	 * hashedKey.
	 */
	private byte[] hashBytes;

	/**
	 * The second group's fields, declared below, take their values from their own initializers,
	 * which run before this body.
	 */
	public OnlineAccount() {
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
		// These start as the literal word "empty", not "", so isEmpty() is false on them for a new
		// account.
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
	 * Field initializers run first and are then overwritten from acc; a null acc throws
	 * NullPointerException at the first read.
	 */
	public OnlineAccount(OnlineAccount acc) {
		this.accountId = acc.accountId;
		this.email = acc.email;
		// Cloning keeps later writes into one account's arrays from showing in the other; a null
		// array stays null.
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
		// The second group is copied here, so a new field must be added to the copy list of its
		// own group.
		copyAccountDetails(acc);
	}

	// ---- Online account (sign-up / sign-in): the server's account record and the keys that the
	// Secure Account calls give. Some callers name one value by two names: the public key is the
	// accountId, the private key salt the userName, the encrypted private key the contactEmail,
	// the password hash the hashBytes.
	private String id = "";
	private String passwordSalt = "";
	private String defaultCloud = "";
	/**
	 * No initializer, so it starts at 0 for a new account.
	 */
	private int numberOfDevices;
	private String serverCurrentDate = "";
	/**
	 * Separate from accountType, though both start as "Free"; setSubscription does not change
	 * getAccountType.
	 */
	private String subscription = "Free";
	private String platform = "";
	private String purchaseDate = "";
	private String expiryDate = "";
	private String cardExpiryDate = "";
	private String cardLastFourDigits = "";
	private String activationKey = "";
	private String encryptedKeys = "";
	/**
	 * Reached through setSalt, getSalt and getKeySalt; unrelated to the Base64 passwordSalt
	 * string.
	 */
	private byte[] saltBytes;
	/**
	 * getVerifiedKey, getKeyMaterial and getAccountKey all return this same array.
	 */
	private byte[] verifiedKey;
	private byte[] verifiedIv;
	private byte[] hashedKey;

	/**
	 * Copies every field declared from id down, cloning each non-null array.
	 */
	private void copyAccountDetails(OnlineAccount acc) {
		this.id = acc.id;
		this.passwordSalt = acc.passwordSalt;
		this.defaultCloud = acc.defaultCloud;
		this.numberOfDevices = acc.numberOfDevices;
		this.serverCurrentDate = acc.serverCurrentDate;
		this.subscription = acc.subscription;
		this.platform = acc.platform;
		this.purchaseDate = acc.purchaseDate;
		this.expiryDate = acc.expiryDate;
		this.cardExpiryDate = acc.cardExpiryDate;
		this.cardLastFourDigits = acc.cardLastFourDigits;
		this.activationKey = acc.activationKey;
		this.encryptedKeys = acc.encryptedKeys;
		this.saltBytes = (acc.saltBytes == null)? null : acc.saltBytes.clone();
		this.verifiedKey = (acc.verifiedKey == null)? null : acc.verifiedKey.clone();
		this.verifiedIv = (acc.verifiedIv == null)? null : acc.verifiedIv.clone();
		this.hashedKey = (acc.hashedKey == null)? null : acc.hashedKey.clone();
	}

	public void setId(String id) { this.id = id; }
	public String getId() { return id; }

	/**
	 * Setting the public key replaces accountId, which toXml writes and fromXml requires to be
	 * non-empty.
	 */
	public void setPublicKey(String publicKey) { this.accountId = publicKey; }
	public String getPublicKey() { return accountId; }
	public void setPrivateKey(String privateKey) { this.rsaPrivateKey = privateKey; }
	public String getPrivateKey() { return rsaPrivateKey; }
	/**
	 * Writes rsaPrivateKey, the same field that setPrivateKey and setRsaPrivateKey write.
	 */
	public void setContactEmail(String encryptedPrivateKey) { this.rsaPrivateKey = encryptedPrivateKey; }
	public String getContactEmail() { return rsaPrivateKey; }
	public void setUserName(String privateKeySalt) { this.privateKeySalt = privateKeySalt; }
	public String getUserName() { return privateKeySalt; }

	/**
	 * setPrivateKeyIterations and setPrivateKeyIter write one int. getPrivateKeyIter,
	 * getPrivateKeyIterations, getPrivKeyIter, getKeyIterations and getSecurityLevel all return
	 * it.
	 */
	public void setPrivateKeyIterations(int iterations) { this.privateKeyIter = iterations; }
	public int getPrivateKeyIterations() { return privateKeyIter; }
	public int getPrivKeyIter() { return privateKeyIter; }
	public int getKeyIterations() { return privateKeyIter; }
	/**
	 * Same pattern for passwordIter: setPasswordIter and setPasswordIterations write it, and three
	 * getters read it.
	 */
	public void setPasswordIterations(int iterations) { this.passwordIter = iterations; }
	public int getPasswordIterations() { return passwordIter; }
	public int getPassIter() { return passwordIter; }

	/** Inputs of SecureAccount.Verify: key iterations, encrypted private key, its salt. */
	public int getSecurityLevel() { return privateKeyIter; }
	public String getAnswer() { return rsaPrivateKey; }
	public String getChallenge() { return privateKeySalt; }

	public void setPasswordSalt(String passwordSalt) { this.passwordSalt = passwordSalt; }
	/**
	 * The byte overload stores standard Base64 text: bytes {1, 2, 3} become "AQID", which
	 * getPassSalt decodes back to the same three bytes.
	 */
	public void setPasswordSalt(byte[] passwordSalt) { this.passwordSalt = java.util.Base64.getEncoder().encodeToString(passwordSalt); }
	public String getPasswordSalt() { return passwordSalt; }
	/**
	 * A value stored through the String setter must be valid Base64, or decoding throws
	 * IllegalArgumentException.
	 */
	public byte[] getPassSalt() { return java.util.Base64.getDecoder().decode(passwordSalt); }

	public void setHashedPassword(byte[] hash) { this.hashBytes = hash; }
	public byte[] getHashedPassword() { return hashBytes; }
	public void setPasswordHash(byte[] hash) { this.hashBytes = hash; }
	public byte[] getPasswordHash() { return hashBytes; }
	public void setPassHash(byte[] hash) { this.hashBytes = hash; }
	/**
	 * hashedKey is its own field; none of the hash setters above touch it.
	 */
	public void setHashedKey(byte[] hashedKey) { this.hashedKey = hashedKey; }
	public byte[] getHashedKey() { return hashedKey; }

	public void setSalt(byte[] salt) { this.saltBytes = salt; }
	public byte[] getSalt() { return saltBytes; }
	public byte[] getKeySalt() { return saltBytes; }
	public void setIv(byte[] iv) { this.ivBytes = iv; }
	public byte[] getIv() { return ivBytes; }
	public byte[] getKeyIv() { return ivBytes; }
	public void setVerifiedKey(byte[] key) { this.verifiedKey = key; }
	public byte[] getVerifiedKey() { return verifiedKey; }
	public byte[] getKeyMaterial() { return verifiedKey; }
	public byte[] getAccountKey() { return verifiedKey; }
	/**
	 * verifiedIv is apart from ivBytes: getEncryptionIv reads this one, while getIv and getKeyIv
	 * read ivBytes.
	 */
	public void setVerifiedIv(byte[] iv) { this.verifiedIv = iv; }
	public byte[] getVerifiedIv() { return verifiedIv; }
	public byte[] getEncryptionIv() { return verifiedIv; }
	/**
	 * encryptedKeys is a different field from encryptedKey, which starts as "empty" while this
	 * starts as "".
	 */
	public void setEncryptedKeys(String encryptedKeys) { this.encryptedKeys = encryptedKeys; }
	public String getEncryptedKeys() { return encryptedKeys; }

	public void setDefaultCloud(String defaultCloud) { this.defaultCloud = defaultCloud; }
	public String getDefaultCloud() { return defaultCloud; }
	public void setNumberOfDevices(int numberOfDevices) { this.numberOfDevices = numberOfDevices; }
	public int getNumberOfDevices() { return numberOfDevices; }
	public void setServerCurrentDate(String date) { this.serverCurrentDate = date; }
	public String getServerCurrentDate() { return serverCurrentDate; }
	public void setSubscription(String subscription) { this.subscription = subscription; }
	public String getSubscription() { return subscription; }
	public void setPlatform(String platform) { this.platform = platform; }
	public String getPlatform() { return platform; }
	public void setPurchaseDate(String purchaseDate) { this.purchaseDate = purchaseDate; }
	public String getPurchaseDate() { return purchaseDate; }
	public void setExpiryDate(String expiryDate) { this.expiryDate = expiryDate; }
	public String getExpiryDate() { return expiryDate; }
	public void setCardExpiryDate(String cardExpiryDate) { this.cardExpiryDate = cardExpiryDate; }
	public String getCardExpiryDate() { return cardExpiryDate; }
	public void setCardLastFourDigits(String digits) { this.cardLastFourDigits = digits; }
	public String getCardLastFourDigits() { return cardLastFourDigits; }
	public void setActivationKey(String activationKey) { this.activationKey = activationKey; }
	public String getActivationKey() { return activationKey; }
}
