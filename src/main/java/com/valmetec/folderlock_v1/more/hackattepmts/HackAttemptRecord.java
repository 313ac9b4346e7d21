/*
 * Holds one recorded hack attempt: its date, its time, a new flag, an image path and a photo path.
 * The photo path can be set but has no getter.
 */
package com.valmetec.folderlock_v1.more.hackattepmts;

public class HackAttemptRecord
{
	private String date;
	private boolean isNew;
	private String time;
	private String imagePath;
	private String photoPath;
	
	public String getImagePath() {
		return imagePath;
	}
	public String getDate() {
		return date;
	}
	public boolean isNew() {
		return isNew;
	}
	public String getTime() {
		return time;
	}
		
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setNew(Boolean isNew) {
		this.isNew = isNew;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	public void setTime(String time) {
		this.time = time;
	}

	
	
}
