/*
 * Holds one cloud-menu row as an int heading value and an int drawable value, with plain setters
 * and getters; both read as 0 until they are set.
 */
package com.valmetec.securebackupcloud;

public class CloudMenuEnt {
    private int _CloudHeading;
    private int _drawable;
    public void SetCloudHeading(int cloudHeading){
        _CloudHeading = cloudHeading;
    }
    public  void SetDrawable(int drawable){
        _drawable =drawable;
    }
    public int  GetCloudHeading(){
        return _CloudHeading;
    }
    public int  GetDrawable(){
        return  _drawable;
    }
}
