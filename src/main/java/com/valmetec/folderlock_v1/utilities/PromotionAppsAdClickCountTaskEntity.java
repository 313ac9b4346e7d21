/*
 * Carries the values that PromotionAppsAdClickCountTask.postData sends as appName, adAppName,
 * adType and appPlatform, plus a Context. The fields are package-private, so classes in this
 * package can also set them directly.
 */
package com.valmetec.folderlock_v1.utilities;

import android.content.Context;

public class PromotionAppsAdClickCountTaskEntity {

	String _appName;
	String _adAppName;
	String _adType;
    String _platform;  
	
	Context _context;
	
	public String get_appName() {
		return _appName;
	}
	public String get_adAppName() {
		return _adAppName;
	}
	public String get_adType() {
		return _adType;
	}
	public void set_appName(String _appName) {
		this._appName = _appName;
	}
	public void set_adAppName(String _adAppName) {
		this._adAppName = _adAppName;
	}
	public void set_adType(String _adType) {
		this._adType = _adType;
	}
	
	
	public String get_platform() {
		return _platform;
	}
	public void set_platform(String _platform) {
		this._platform = _platform;
	}
	public Context get_context() {
		return _context;
	}
	public void set_context(Context _context) {
		this._context = _context;
	}
	
	
}
