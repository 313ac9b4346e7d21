/*
 * Holds one contact address; every text starts empty, and setCity, setPostalCode and setRegion
 * write the same fields as setTownCity, setPostCode and setCountryRegion.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * The address row of tbl_contact_addressinfo: id, contact id, street, town/city, country, post code and region.
 */
public class ContactAddress extends ContactDetail {
	/**
	 * Row id and contact id come from ContactDetail.
	 */
	private String street = "";
	private String townCity = "";
	private String country = "";
	private String postCode = "";
	private String countryRegion = "";

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getTownCity() {
		return townCity;
	}

	public void setTownCity(String townCity) {
		this.townCity = townCity;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getCountryRegion() {
		return countryRegion;
	}

	public void setCountryRegion(String countryRegion) {
		this.countryRegion = countryRegion;
	}

	public void setCity(String townCity) {
		this.townCity = townCity;
	}

	public void setPostalCode(String postCode) {
		this.postCode = postCode;
	}

	/**
	 * Region and country region are one value, so either setter overwrites the other.
	 */
	public void setRegion(String countryRegion) {
		this.countryRegion = countryRegion;
	}

}
