package com.valmetec.folderlock_v1.applock;

/**
 * A locked app: its name, package name and a count; id has a getter but no setter, so it stays 0
 * unless assigned directly.
 */
public class LockEntry{
    public String name;
    public String packageName;
    public int id;
    public int count;


    public String getName() {
        return name;
    }


    public int getId() {
        return id;
    }


    public int getCount() {
        return count;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


}
