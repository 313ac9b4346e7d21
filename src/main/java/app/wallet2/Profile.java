package app.wallet2;

/**
 * A holder of profile fields. selected starts as false, not null, so getSelected returns false
 * until it is set, unless it is set to null.
 */
public class Profile {

    /**
     * The sync token is only stored and returned here. Nothing checks it.
     */
    public String getSyncToken() {
        return syncToken;
    }

    private String syncToken;

    public Boolean getSelected() {
        return selected;
    }

    private Boolean selected = false;
    private int id;


    public int getId() {
        return id;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    private String firstName;
    private String middleName;
    private String lastName;
    private String nationality;
    private String phone;
    /**
     * This field is named with a capital letter but is reached through get/setPassportNumber.
     */
    private String PassportNumber;
    private String dateIssued;
    private String placeOfIssue;
    private String expiryDate;
    private String authority;
    private String dateOfBirth;
    private String placeOfBirth;
    private String gender;
    private String nationalityCode;
    private String addressLine;
    private String photoPath;
    private String signatureFile;
    /**
     * The sort order defaults to 0, so unsorted profiles tie.
     */
    private int sortOrder;

    public String getPassportNumber() {
        return PassportNumber;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSignatureFile() {
        return signatureFile;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getNationality() {
        return nationality;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getPhone() {
        return phone;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getDateIssued() {
        return dateIssued;
    }

    public String getPlaceOfIssue() {
        return placeOfIssue;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getAuthority() {
        return authority;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public String getNationalityCode() {
        return nationalityCode;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setSyncToken(String syncToken) {
        this.syncToken = syncToken;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }
    public void setPassportNumber(String passportNumber) {
        this.PassportNumber = passportNumber;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setSignatureFile(String signatureFile) {
        this.signatureFile = signatureFile;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setDateIssued(String dateIssued) {
        this.dateIssued = dateIssued;
    }

    public void setPlaceOfIssue(String placeOfIssue) {
        this.placeOfIssue = placeOfIssue;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNationalityCode(String nationalityCode) {
        this.nationalityCode = nationalityCode;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
