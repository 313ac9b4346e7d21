package app.wallet2;

/**
 * A holder of a contact address with no logic. Every field keeps its Java default (0 or null) until
 * its setter is called.
 */
public class ContactAddressRow {


    /**
     * The id field has a getter and a setter, but nothing here sets it on construction.
     */
    private int id;

    public int getContactInfoId() {
        return contactInfoId;
    }

    private int contactInfoId;

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryRegion() {
        return countryRegion;
    }

    public String getPostCode() {
        return postCode;
    }

    private String country;
    private String phone;
    /**
     * Country region and post code are separate plain strings. Nothing checks them.
     */
    private String  countryRegion;
    private String  postCode;

    public String getTownCity() {
        return townCity;
    }

    private String townCity;

    public String getStreet() {
        return street;
    }

    private String street;

    public int getId() {
        return id;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountryRegion(String countryRegion) {
        this.countryRegion = countryRegion;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setTownCity(String townCity) {
        this.townCity = townCity;
    }

    public void setContactInfoId(int contactInfoId) {
        this.contactInfoId = contactInfoId;
    }

    public void setId(int id) {
        this.id = id;
    }
}
