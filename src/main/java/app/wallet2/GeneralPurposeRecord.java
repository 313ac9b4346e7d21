package app.wallet2;

/**
 * Holder for one tbl_general_purpose row. GeneralPurposeDao.getById fills only id and memo, so the
 * other fields stay null after a load.
 */
public class GeneralPurposeRecord {

    private int id;
    private String serialNumber;
    private String provider;
    private String label;
    private String accountNumber;
    private String username;
    private String password;
    private String pin;
    private String secret;
    private String question;
    private String answer;
    private String hint;
    private String reference;
    private String extra;
    /**
     * GeneralPurposeDao reads and writes this value as the fl_wallet_location column and takes the
     * file name from it.
     */
    private String memo;


    public void setId(int id) {
        this.id = id;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getExtra() {
        return extra;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getPin() {
        return pin;
    }

    public String getSecret() {
        return secret;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getHint() {
        return hint;
    }

    public String getReference() {
        return reference;
    }

    public String getMemo() {
        return memo;
    }

    public int getId() {
        return id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getProvider() {
        return provider;
    }

    public String getLabel() {
        return label;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    // Fields and accessors under the names the wallet screens use.
    private String title;
    private String cardName;

    public String getWalletLocation() {
        return memo;
    }

    public void setWalletLocation(String value) {
        this.memo = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String value) {
        this.cardName = value;
    }
}
