package app.wallet2;

/**
 * Plain holder for the fields of a business card: name, company, contact data, notes and the
 * custom fields. It performs no checks, so every field may be null and id defaults to 0.
 */
public class BusinessCardRecord{

    private String title;
    private String company;
    private String mobile;
    private String telephone;
    private String email;

    private String fax;
    private String address;
    private String custom5;
    private String custom4;

    private String name;

    private String custom1;
    private String url;
    private String notes;
    private String custom3;
    private String custom2;
    private String walletLocation;
    /**
     * Starts at 0 until setId is called; nothing in this class changes it.
     */
    private int id;

    public void setCustom3(String custom3){
        this.custom3=custom3;
    }
    public void setCustom4(String custom4){
        this.custom4=custom4;
    }
    public void setCustom5(String custom5){
        this.custom5=custom5;
    }
    public void setEmail(String email){
        this.email=email;
    }
    public void setFax(String fax){
        this.fax=fax;
    }
    public void setName(String name){
        this.name=name;
    }
    public void setTelephone(String telephone){
        this.telephone=telephone;
    }
    public void setUrl(String url){
        this.url=url;
    }

    public String getLocation(){
        return walletLocation;
    }

    public int getId(){
        return id;
    }
    public String getNotes(){
        return notes;
    }
    public String getAddress(){
        return address;
    }
    public String getTitle(){
        return title;
    }
    public String getMobile(){
        return mobile;
    }
    public String getCompany(){
        return company;
    }
    public String getCustom1(){
        return custom1;
    }
    public String getCustom2(){
        return custom2;
    }

    public String getCustom3(){
        return custom3;
    }
    public String getCustom4(){
        return custom4;
    }
    public String getCustom5(){
        return custom5;
    }
    public String getEmail(){
        return email;
    }
    public String getFax(){
        return fax;
    }

    public String getName(){
        return name;
    }
    public String getTelephone(){
        return telephone;
    }
    public String getUrl(){
        return url;
    }

    public void setLocation(String value){
        this.walletLocation=value;
    }
    public void setId(int value){
        this.id=value;
    }
    public void setNotes(String value){
        this.notes=value;
    }
    public void setAddress(String value){
        this.address=value;
    }
    public void setTitle(String value){
        this.title=value;
    }
    public void setMobile(String value){
        mobile=value;
    }
    public void setCompany(String value){
        company=value;
    }
    public void setCustom1(String value){
        custom1=value;
    }
    public void setCustom2(String value){
        custom2=value;
    }

    // Fields and accessors under the names the wallet screens use.

    public String getWalletLocation() {
        return walletLocation;
    }

    public void setWalletLocation(String value) {
        this.walletLocation = value;
    }
}
