/*
 * Builds the list of launchable apps by joining the package manager's launcher activities with the
 * package names stored through AppLockDao, then shows it in a built-in checked row. A tap flips
 * one app: toggleLock writes or deletes its database entry and flips the in-memory flag, and the
 * adapter is then told to redraw. The same list is published in AppLockState.appList, so flag
 * changes made here are visible through it too. The back key returns to MainActivity.
 */
package com.valmetec.folderlock_v1.applock;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


/**
 * The locked-apps list: every launchable app with a check mark when it is locked. Tapping an app
 * locks or unlocks it; the locker service is started here.
 */
public class AppLockActivity extends BaseActivity {

    ListView appListView;
    List<AppInfo> apps = new ArrayList<AppInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);
        appListView = (ListView) findViewById(R.id.appLockListView);
        loadApps();
        // simple_list_item_checked has a CheckedTextView as its root, which is why the result of
        // super.getView can be cast. The check mark comes from the app's locked flag, not from the
        // ListView's choice mode.
        appListView.setAdapter(new ArrayAdapter<AppInfo>(this, android.R.layout.simple_list_item_checked, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
                AppInfo app = getItem(position);
                row.setText(app.getAppName());
                row.setChecked(app.getLocked());
                return row;
            }
        });
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleLock(apps.get(position));
                ((ArrayAdapter) appListView.getAdapter()).notifyDataSetChanged();
            }
        });
        ContextCompat.startForegroundService(this, new Intent(this, AppLockerService.class));
    }

    void loadApps() {
        Set<String> locked = new HashSet<String>();
        AppLockDao dao = new AppLockDao(this);
        dao.openReadable();
        // Locked package names are gathered into a set first, and the database is closed before
        // the package manager is queried.
        for (LockEntry entry : dao.getAll()) {
            locked.add(entry.getPackageName());
        }
        dao.close();

        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> seen = new HashSet<String>();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            String pkg = info.activityInfo.packageName;
            // Skips this app itself and any package already seen. seen.add returns false on a
            // repeat, so an app with two launcher activities appears only once, with the first
            // activity's name.
            if (pkg.equals(getPackageName()) || !seen.add(pkg)) {
                continue;
            }
            AppInfo app = new AppInfo();
            app.setPackageName(pkg);
            app.setActivityName(info.activityInfo.name);
            CharSequence label = info.loadLabel(pm);
            app.setAppName(label != null ? label.toString() : pkg);
            app.setLocked(locked.contains(pkg));
            apps.add(app);
        }
        Collections.sort(apps, new AppsComparator());
        AppLockState.appList = apps;
    }

    void toggleLock(AppInfo app) {
        // The database changes first and the flag after; the stored entry is found again by
        // package name for deletion, so adding and removing use the same field.
        if (app.getLocked()) {
            AppLockDao dao = new AppLockDao(this);
            dao.openWritable();
            dao.deleteByPackage(app.getPackageName());
            dao.close();
            app.setLocked(false);
        } else {
            LockEntry entry = new LockEntry();
            entry.setName(app.getAppName());
            entry.setPackageName(app.getPackageName());
            AppLockDao dao = new AppLockDao(this);
            dao.openWritable();
            dao.addEntry(entry);
            dao.close();
            app.setLocked(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens MainActivity and finishes this screen instead of returning to whatever
            // was below it.
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
