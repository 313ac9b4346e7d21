/*
 * Carries the values for one click report: four strings that PromotionAppsAdClickCountTask sends
 * as the appName, adAppName, adType and appPlatform form fields, plus a Context that the task does
 * not read. The getters and setters do no validation, and any field left unset stays null.
 */
package com.valmetec.apppromotion;

import android.content.Context;

public class PromotionAppsAdClickCountTaskEntity {
		Context _context;
		String _appName;
		String _adAppName;
		String _adType;
		String _platform;
		
		public Context get_context() {
			return _context;
		}
		public String get_appName() {
			return _appName;
		}
		public String get_adAppName() {
			return _adAppName;
		}
		public String get_adType() {
			return _adType;
		}
		
		
		public String get_platform() {
			return _platform;
		}
		public void set_context(Context _context) {
			this._context = _context;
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
		public void set_platform(String _platform) {
			this._platform = _platform;
		}
		
		
	}
