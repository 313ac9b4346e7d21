/*
 * Builds the fixed catalogue behind the more-products list. It creates six MoreProductsEnt
 * objects, giving each a string resource for its label, a drawable resource for its icon and a
 * package name from MoreCommon. They are returned in a new ArrayList whose order is the order of
 * the add calls.
 */
package com.valmetec.moreproducts;

import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;

public class MoreProductActivityMethods {

	/**
	 * Returns a fresh list on every call, so a caller may change it without affecting later calls.
	 * Adding, removing or reordering a product means editing the blocks below, since the entries
	 * are hard-coded.
	 */
	public static ArrayList<MoreProductsEnt> GetMoreProducts()
	{
		ArrayList<MoreProductsEnt> moreProductsEnt = new ArrayList<MoreProductsEnt>();
		
		// Each block repeats the same three setters before add. The package set here is the id
		// that the list adapter appends to its store link when that row's button is tapped.
		MoreProductsEnt moreProductEnt1 = new MoreProductsEnt();
		moreProductEnt1.SetProductName(R.string.lblmoreprodcuts_Product1);
		moreProductEnt1.SetDrawable(R.drawable.mp_al);
		moreProductEnt1.SetAppPackage(MoreCommon.PackageProduct1);
		moreProductsEnt.add(moreProductEnt1);
		
		MoreProductsEnt moreProductEnt2 = new MoreProductsEnt();
		moreProductEnt2.SetProductName(R.string.lblmoreprodcuts_Product2);
		moreProductEnt2.SetDrawable(R.drawable.mp_scs);
		moreProductEnt2.SetAppPackage(MoreCommon.PackageProduct2);
		moreProductsEnt.add(moreProductEnt2);
		
		MoreProductsEnt moreProductEnt3 = new MoreProductsEnt();
		moreProductEnt3.SetProductName(R.string.lblmoreprodcuts_Product3);
		moreProductEnt3.SetDrawable(R.drawable.mp_ssca_free);
		moreProductEnt3.SetAppPackage(MoreCommon.PackageProduct3);
		moreProductsEnt.add(moreProductEnt3);
		
		MoreProductsEnt moreProductEnt4 = new MoreProductsEnt();
		moreProductEnt4.SetProductName(R.string.lblmoreprodcuts_Product4);
		moreProductEnt4.SetDrawable(R.drawable.mp_alpro);
		moreProductEnt4.SetAppPackage(MoreCommon.PackageProduct4);
		moreProductsEnt.add(moreProductEnt4);
			
		MoreProductsEnt moreProductEnt5 = new MoreProductsEnt();
		moreProductEnt5.SetProductName(R.string.lblmoreprodcuts_Product5);
		moreProductEnt5.SetDrawable(R.drawable.mp_scspro);
		moreProductEnt5.SetAppPackage(MoreCommon.PackageProduct5);
		moreProductsEnt.add(moreProductEnt5);
		
		MoreProductsEnt moreProductEnt6 = new MoreProductsEnt();
		moreProductEnt6.SetProductName(R.string.lblmoreprodcuts_Product6);
		moreProductEnt6.SetDrawable(R.drawable.mp_ssca);
		moreProductEnt6.SetAppPackage(MoreCommon.PackageProduct6);
		moreProductsEnt.add(moreProductEnt6);
		
		return moreProductsEnt;
	}
	
}
