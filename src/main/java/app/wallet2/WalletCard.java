/*
 * Holds one wallet card entry: its own id, the folder it sits in, a name, an integer type and
 * typeId, a creation date string, a file location and three cloud file ids. Many accessors near
 * the end are other names for the same fields. setCardType writes type; getItemId, setItemId,
 * setRecordId and setCardId all use typeId; setName writes cardName. getFileLocation,
 * setFileLocation, getFilePath, setFilePath and setLocation share walletCardLocation, so a value
 * set under one name is read under all.
 */
package app.wallet2;

/**
 * A holder for one row of tbl_wallet_cards. The three cloud file ids are filled only by
 * WalletCardDao.getCardById.
 */
public class WalletCard {

    /**
     * 0 until setId; WalletCardDao deletes and updates rows by this value.
     */
    private int id;
    /**
     * Stored as wallet_folder_id, the column that getCardsByFolder and countByFolder filter on.
     */
    private int folderId;
    private String cardName;
    private int type;
    private int typeId;
    /**
     * WalletCardDao.saveCard does not read this and stamps the current time instead; the DAO's
     * read methods copy the stored text back here.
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

    public String getDropboxFileId() {
        return dropboxFileId;
    }

    public String getGoogleDriveFileId() {
        return googleDriveFileId;
    }

    public String getOneDriveFileId() {
        return oneDriveFileId;
    }

    private String dropboxFileId;
    private String googleDriveFileId;
    private String oneDriveFileId;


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

    public void setDropboxFileId(String dropboxFileId) {
        this.dropboxFileId = dropboxFileId;
    }

    public void setGoogleDriveFileId(String googleDriveFileId) {
        this.googleDriveFileId = googleDriveFileId;
    }

    public void setOneDriveFileId(String oneDriveFileId) {
        this.oneDriveFileId = oneDriveFileId;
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
