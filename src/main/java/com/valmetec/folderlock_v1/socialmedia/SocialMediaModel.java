/*
 * Plain data holder for one entry: a display name, a link, and an int icon position that
 * SocialMediaAdapter uses to pick the row icon; the fields stay null and 0 until set.
 */
package com.valmetec.folderlock_v1.socialmedia;

public class SocialMediaModel {

	private String _appName ,appLink;
	private int _appIconPosition;

	public String getAppLink(){
		return appLink;
	}   

	public int get_appIconPosition(){
		return _appIconPosition;
	}   

	public String get_appName(){
		return _appName;
	}   

	public void setAppLink(String appLink){
		this.appLink= appLink;
	}   

	public void set_appIconPosition(int appIconPosition){
		this._appIconPosition= appIconPosition;
	}   

	public void set_appName(String appName){
		this._appName= appName;
	}    

}
