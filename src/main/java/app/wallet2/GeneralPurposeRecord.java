/*
 * Carries one tbl_general_purpose row as a mutable bean. GeneralPurposeDao.getById sets id, label
 * and location, and the DAO's insert and update methods read back id, label and location.
 * getLocation/setLocation and getWalletLocation/setWalletLocation reach the same walletLocation
 * field, so a value set through one pair is read through the other.
 */
package app.wallet2;

/**
 * Holder for one tbl_general_purpose row. GeneralPurposeDao.getById fills only id and
 * walletLocation, so the other fields stay null after a load. The add screen keeps the title in
 * label and the label in serialNumber; CardXmlUtils writes them to "Label" and "Title".
 */
public class GeneralPurposeRecord {

    /**
     * Column 0 in getById. It stays 0 when no row matched, and deleteEntry and the updates use it
     * as the row key.
     */
    private int id;
    private String serialNumber;
    private String notes;
    /**
     * Column 1 in getById, written to card_name on insert and update, which is the column the name
     * checks match.
     */
    private String label;
    /**
     * custom1 through custom10 have no column in GeneralPurposeDao, so they carry only values that
     * a caller sets.
     */
    private String custom1;
    private String custom2;
    private String custom3;
    private String custom4;
    private String custom5;
    private String custom6;
    private String custom7;
    private String custom8;
    private String custom9;
    private String custom10;
    /**
     * Filled from column 14 in getById and written to fl_wallet_location.
     */
    private String walletLocation;


    public void setId(int id) {
        this.id = id;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCustom1() {
        return custom1;
    }

    public String getCustom10() {
        return custom10;
    }

    public String getCustom2() {
        return custom2;
    }

    public String getCustom3() {
        return custom3;
    }

    public String getCustom4() {
        return custom4;
    }

    public String getCustom5() {
        return custom5;
    }

    public String getCustom6() {
        return custom6;
    }

    public String getCustom7() {
        return custom7;
    }

    public String getCustom8() {
        return custom8;
    }

    public String getCustom9() {
        return custom9;
    }

    public String getLocation() {
        return walletLocation;
    }

    public int getId() {
        return id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getNotes() {
        return notes;
    }

    public String getLabel() {
        return label;
    }

    public void setCustom1(String custom1) {
        this.custom1 = custom1;
    }

    public void setCustom10(String custom10) {
        this.custom10 = custom10;
    }

    public void setCustom2(String custom2) {
        this.custom2 = custom2;
    }

    public void setCustom3(String custom3) {
        this.custom3 = custom3;
    }

    public void setCustom4(String custom4) {
        this.custom4 = custom4;
    }

    public void setCustom5(String custom5) {
        this.custom5 = custom5;
    }

    public void setCustom6(String custom6) {
        this.custom6 = custom6;
    }

    public void setCustom7(String custom7) {
        this.custom7 = custom7;
    }

    public void setCustom8(String custom8) {
        this.custom8 = custom8;
    }

    public void setCustom9(String custom9) {
        this.custom9 = custom9;
    }

    public void setLocation(String walletLocation) {
        this.walletLocation = walletLocation;
    }

    // Fields and accessors under the names the wallet screens use.
    private String title;
    private String cardName;

    public String getWalletLocation() {
        return walletLocation;
    }

    public void setWalletLocation(String value) {
        this.walletLocation = value;
    }

    /**
     * title and cardName are separate fields that GeneralPurposeDao never reads or fills, unlike
     * label.
     */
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
