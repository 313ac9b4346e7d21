/*
 * Holds in-app purchase settings: a mutable purchased flag, a billing public key built by joining
 * four parts in order, and the premium product identifier.
 */
package com.valmetec.folderlock_v1.common;

public class InAppCommon {

    public static boolean isPurchased = false;
    
    static final String keyPart1 = "YOUR_BILLING_PUBLIC_KEY_PART_1";
    static final String keyPart2 = "YOUR_BILLING_PUBLIC_KEY_PART_2";
    static final String keyPart3 = "YOUR_BILLING_PUBLIC_KEY_PART_3";
    static final String keyPart4 = "YOUR_BILLING_PUBLIC_KEY_PART_4";

    public static final String base64EncodedPublicKey = keyPart1 + keyPart2 + keyPart3 + keyPart4;
    public static final String sku_premium_pack = "fl_premium_pack";

}
