package app.wallet2;

/**
 * A holder for one row of tbl_wallet_cards. Color, icon and note are filled only by
 * WalletCardDao.getCardById.
 */
public class WalletCard {

    private int id;
    private int folderId;
    private String cardName;
    /**
     * type and typeId are separate ints, stored in card_type and card_type_id.
     */
    private int type;
    private int typeId;
    /**
     * Stored as text, in the Date.toString form written by saveCard.
     */
    private String createDate;

    public String getCreateDate() {
        return createDate;
    }

    public int getId() {
        return id;
    }

    public String getWalletCardLocation() {
        return walletCardLocation;
    }

    private String walletCardLocation;

    public String getNote() {
        return note;
    }

    public String getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    private String note;
    private String color;
    private String icon;


    public String getCardName() {
        return cardName;
    }

    public int getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWalletCardLocation(String walletCardLocation) {
        this.walletCardLocation = walletCardLocation;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    // Names the callers use for the fields above.
    public void setCardType(int type) { this.type = type; }

    public int getItemId() { return typeId; }

    public void setItemId(int typeId) { this.typeId = typeId; }

    public void setRecordId(int typeId) { this.typeId = typeId; }

    public void setCardId(int typeId) { this.typeId = typeId; }

    public void setName(String cardName) { this.cardName = cardName; }

    public String getFileLocation() { return walletCardLocation; }

    public void setFileLocation(String location) { this.walletCardLocation = location; }

    public String getFilePath() { return walletCardLocation; }

    public void setFilePath(String location) { this.walletCardLocation = location; }

    public void setLocation(String location) { this.walletCardLocation = location; }
}
