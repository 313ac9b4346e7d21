/*
 * Holds one product entry, made of an int name value, an int drawable value and an app package
 * string, behind plain setters and getters with no checks; unset ints read as 0 and the package
 * reads as null.
 */
package com.valmetec.moreproducts;

public class MoreProductsEnt {
    private int _ProductName;
    private int _drawable;
    private String _appPackage;
    public void SetProductName(int productName){
        _ProductName = productName;
    }
    public  void SetDrawable(int drawable){
        _drawable =drawable;
    }
    public void SetAppPackage(String appPackage){
        _appPackage = appPackage;
    }
    public int  GetProductName(){
        return _ProductName;
    }
    public int  GetDrawable(){
        return  _drawable;
    }
    public String  GetAppPackage(){
        return  _appPackage;
    }
}
