package app.wallet2;

/**
 * Plain holder for a business info entry. BusinessInfoDao fills it by column position, and every
 * field may be null.
 */
public class BusinessInfo {

    private int id;
    private String cardName;
    private String cardImage;
    private String companyName;
    private String businessStatus;
    private String establishDate;
    private String rating;
    private String mediaResponse;
    private String productRating;
    private String rewards;
    private String imagePath;
    private String createdDate;
    /**
     * The five extra fields match table columns 9 to 13 as BusinessInfoDao reads them.
     */
    private String dontKnow1;
    private String dontKnow2;
    private String dontKnow3;
    private String dontKnow4;
    private String dontKnow5;

    public void setDontKnow1(String v){
        this.dontKnow1=v;
    }
    public void setDontKnow2(String v){
        this.dontKnow2=v;
    }
    public void setDontKnow3(String v){
        this.dontKnow3=v;
    }
    public void setDontKnow4(String v){
        this.dontKnow4=v;
    }
    public void setDontKnow5(String v){
        this.dontKnow5=v;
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
     * Read from column 15 by BusinessInfoDao.
     */
    private String walletLocation;

    public String getWalletLocation() {
        return walletLocation;
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getCardImage() {
        return cardImage;
    }

    public String getCreatedDate() {
        return createdDate;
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
        return dontKnow1;
    }
    public String getDontKnow2(){
        return dontKnow2;
    }
    public String getDontKnow3(){
        return dontKnow3;
    }
    public String getDontKnow4(){
        return dontKnow4;
    }
    public String getDontKnow5(){
        return dontKnow5;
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

    public void setImagePath(String value) {
        this.imagePath = value;
    }

    /**
     * Stored as given; nothing here checks the path.
     */
    public void setCardImage(String path) {
        this.cardImage = path;
    }

    public void setCreatedDate(String path) {
        this.createdDate = path;
    }

    public void setBusinessStatus(String path) {
        this.businessStatus = path;
    }

    public void setCardName(String path) {
        this.cardName = path;
    }

    public void setCompanyName(String path) {
        this.companyName = path;
    }

    // Fields and accessors under the names the wallet screens use.

    public String getCustom1() {
        return dontKnow1;
    }

    public void setCustom1(String value) {
        this.dontKnow1 = value;
    }

    public String getCustom2() {
        return dontKnow2;
    }

    public void setCustom2(String value) {
        this.dontKnow2 = value;
    }

    public String getCustom3() {
        return dontKnow3;
    }

    public void setCustom3(String value) {
        this.dontKnow3 = value;
    }

    public String getCustom4() {
        return dontKnow4;
    }

    public void setCustom4(String value) {
        this.dontKnow4 = value;
    }

    public String getCustom5() {
        return dontKnow5;
    }

    public void setCustom5(String value) {
        this.dontKnow5 = value;
    }
}
