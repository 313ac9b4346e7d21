package com.valmetec.folderlock_v1.applock;

import java.util.Comparator;

//AppsComparator class orders apps by app name.
public class AppsComparator  implements Comparator<AppInfo>{

	@Override
	public int compare(AppInfo app1, AppInfo app2) {
		// Case-sensitive order; a null app name throws.
		return app1.getAppName().compareTo(app2.getAppName());
	}

}
