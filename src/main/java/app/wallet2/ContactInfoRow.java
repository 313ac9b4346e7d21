package app.wallet2;

/**
 * A holder of contact fields. selected starts as false, not null, so getSelected returns false
 * until it is set, unless it is set to null.
 */
public class ContactInfoRow {

    /**
     * The contact file path is only stored and returned here. Nothing checks it.
     */
    public String getLocation() {
        return location;
    }

    private String location;

    public Boolean getSelected() {
        return selected;
    }

    private Boolean selected = false;
    private int id;


    public int getId() {
        return id;
    }

    public String getAnniversary() {
        return anniversary;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    private String firstName;
    private String lastName;
    private String company;
    private String displayName;
    private String jobTitle;
    /**
     * The contact file spells the tag of this field "childern".
     */
    private String children;
    private String middleName;
    private String nickName;
    private String notes;
    private String officeLocation;
    private String dateOfBirth;
    private String significantOther;
    private String suffix;
    private String title;
    private String anniversary;
    private String webSite;
    private String contactPhotoPath;
    /**
     * The group id defaults to 0 until it is set.
     */
    private int groupId;

    public String getChildren() {
        return children;
    }

    public String getCompany() {
        return company;
    }

    public String getContactPhotoPath() {
        return contactPhotoPath;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNotes() {
        return notes;
    }

    public String getOfficeLocation() {
        return officeLocation;
    }

    public String getSignificantOther() {
        return significantOther;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getTitle() {
        return title;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }
    public void setChildren(String children) {
        this.children = children;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setContactPhotoPath(String contactPhotoPath) {
        this.contactPhotoPath = contactPhotoPath;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOfficeLocation(String officeLocation) {
        this.officeLocation = officeLocation;
    }

    public void setSignificantOther(String significantOther) {
        this.significantOther = significantOther;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }
}
