/*
 * Holds one business-info wallet card as plain fields that BusinessInfoDao fills from a row of
 * tbl_business_info and reads back when it inserts or updates. Each setter stores its argument
 * unchanged, and each getter returns the field as stored, with no checks or conversion. The five
 * custom values have two names apiece: setDontKnowN and getDontKnowN use the same field as
 * setCustomN and getCustomN, so a value written under one name is read back under the other. A new
 * object starts with id 0 and every string null.
 */
package app.wallet2;

public class BusinessInfo {

    /**
     * Row key from column 0 of tbl_business_info; BusinessInfoDao matches its update and delete
     * statements on this value.
     */
    private int id;
    private String cardName;
    private String notes;
    private String companyName;
    private String businessStatus;
    private String establishDate;
    private String rating;
    private String mediaResponse;
    private String productRating;
    private String rewards;
    /**
     * registrationNumber, taxId and notes are not among the columns
     * BusinessInfoDao.getBusinessInfo copies in, so on a loaded card they stay null unless a
     * caller sets them.
     */
    private String registrationNumber;
    private String taxId;
    /**
     * custom1 to custom5 come from columns 9 to 13 in BusinessInfoDao.getBusinessInfo, through the
     * setDontKnow names.
     */
    private String custom1;
    private String custom2;
    private String custom3;
    private String custom4;
    private String custom5;

    public void setDontKnow1(String v){
        this.custom1=v;
    }
    public void setDontKnow2(String v){
        this.custom2=v;
    }
    public void setDontKnow3(String v){
        this.custom3=v;
    }
    public void setDontKnow4(String v){
        this.custom4=v;
    }
    public void setDontKnow5(String v){
        this.custom5=v;
    }
    public void setEstablishDate(String v){
        this.establishDate=v;
    }
    public void setMediaResponse(String v){
        this.mediaResponse=v;
    }
    public void setProductRating(String v){
        this.productRating=v;
    }
    public void setRating(String v){
        this.rating=v;
    }
    public void setRewards(String v){
        this.rewards=v;
    }
    /**
     * Path of the card's stored file; BusinessInfoDao writes it to fl_wallet_location and reads it
     * back from column 15.
     */
    private String walletLocation;

    public String getWalletLocation() {
        return walletLocation;
    }

    public int getId() {
        return id;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getNotes() {
        return notes;
    }

    public String getTaxId() {
        return taxId;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDontKnow1(){
        return custom1;
    }
    public String getDontKnow2(){
        return custom2;
    }
    public String getDontKnow3(){
        return custom3;
    }
    public String getDontKnow4(){
        return custom4;
    }
    public String getDontKnow5(){
        return custom5;
    }

    public String getEstablishDate(){
        return establishDate;
    }
    public String getMediaResponse(){
        return mediaResponse;
    }
    public String getProductRating(){
        return productRating;
    }
    public String getRating(){
        return rating;
    }
    public String getRewards(){
        return rewards;
    }

    public void setWalletLocation(String value) {
        this.walletLocation = value;
    }

    public void setId(int value) {
        this.id = value;
    }

    public void setRegistrationNumber(String value) {
        this.registrationNumber = value;
    }

    /**
     * Stored as given; nothing here checks it.
     */
    public void setNotes(String value) {
        this.notes = value;
    }

    public void setTaxId(String value) {
        this.taxId = value;
    }

    public void setBusinessStatus(String value) {
        this.businessStatus = value;
    }

    public void setCardName(String value) {
        this.cardName = value;
    }

    public void setCompanyName(String value) {
        this.companyName = value;
    }

    // Fields and accessors under the names the wallet screens use.

    public String getCustom1() {
        return custom1;
    }

    /**
     * Writes the same field as setDontKnow1, replacing any value set there; the other custom
     * setters pair up the same way.
     */
    public void setCustom1(String value) {
        this.custom1 = value;
    }

    public String getCustom2() {
        return custom2;
    }

    public void setCustom2(String value) {
        this.custom2 = value;
    }

    public String getCustom3() {
        return custom3;
    }

    public void setCustom3(String value) {
        this.custom3 = value;
    }

    public String getCustom4() {
        return custom4;
    }

    public void setCustom4(String value) {
        this.custom4 = value;
    }

    public String getCustom5() {
        return custom5;
    }

    public void setCustom5(String value) {
        this.custom5 = value;
    }
}
