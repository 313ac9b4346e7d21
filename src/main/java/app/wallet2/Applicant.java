package app.wallet2;

/**
 * A holder of applicant fields with no logic. Every field keeps its Java default (0 or null) until
 * its setter is called.
 */
public class Applicant {


    /**
     * The code field has a getter and a setter, but nothing here sets it on construction.
     */
    private int code;

    public int getRank() {
        return rank;
    }

    private int rank;

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegion() {
        return region;
    }

    public String getCity() {
        return city;
    }

    private String email;
    private String phone;
    /**
     * Region and city are separate plain strings. Nothing checks them.
     */
    private String  region;
    private String  city;

    public String getAddress() {
        return address;
    }

    private String address;

    public String getName() {
        return name;
    }

    private String name;

    public int getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
