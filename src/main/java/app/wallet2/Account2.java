/*
 * Holds one account's personal details as plain strings plus a verified flag, two lists and an
 * owner reference, with no checks in any getter or setter.
 */
package app.wallet2;

import java.util.ArrayList;

public class Account2 {
    /**
     * Every text field, dates included, is kept as the caller's string with no parsing or format
     * check, and null is accepted.
     */
    private String fullName;
    private String phone;
    private String email;
    private String gender;
    private String address;
    private String country;
    private String nationality;
    private String postalCode;
    private String birthPlace;
    private String fingerprint;
    private String occupation;
    private String maritalStatus;
    /**
     * A path string as given; nothing here checks that a file exists there.
     */
    private String signaturePath;
    private String passportNo;
    private String documentNo;
    private String documentType;
    private String expiryDate;

    private String remarks;
    /**
     * Boxed, so it can be null besides true and false; unboxing a null value, as in if
     * (getVerified()), throws NullPointerException.
     */
    private Boolean verified;
    /**
     * Raw lists with no fixed element type; each getter returns the stored list itself and each
     * setter keeps the caller's list, so changes on either side are shared.
     */
    private ArrayList attachments;
    private ArrayList history;
    /**
     * Held by reference; setOwner and getOwner pass the same ContactAddressRow object through.
     */
    private ContactAddressRow owner;

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setPassportNo(String passportNo) {
        this.passportNo = passportNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setSignaturePath(String signaturePath) {
        this.signaturePath = signaturePath;
    }

    /**
     * Null until setOwner is called.
     */
    public ContactAddressRow getOwner() {
        return owner;
    }

    /**
     * Returns null until setHistory is called, since the field has no initial value.
     */
    public ArrayList getHistory() {
        return history;
    }

    /**
     * Null until setAttachments stores a list.
     */
    public ArrayList getAttachments() {
        return attachments;
    }

    public Boolean getVerified() {
        return verified;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getPassportNo() {
        return passportNo;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public String getCountry() {
        return country;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getNationality() {
        return nationality;
    }

    public String getGender() { return gender; }

    public String getPhone() {
        return phone;
    }

    public String getPostalCode() { return postalCode; }

    public String getDocumentType() {
        return documentType;
    }

    public String getAddress() {
        return address;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getSignaturePath() {
        return signaturePath;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setOwner(ContactAddressRow owner) {
        this.owner = owner;
    }

    public void setHistory(ArrayList history) {
        this.history = history;
    }

    public void setAttachments(ArrayList attachments) {
        this.attachments = attachments;
    }

    /**
     * Accepts null, which returns the flag to its unset state.
     */
    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public void setEmail(String email) {
        this.email = email;
    }


}
