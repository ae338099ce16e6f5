/*
 * Holds process-wide settings as mutable static fields. ConfigLoader fills in the app ids, tokens,
 * prices, security key and flags from XML resources, and GetjarManager records the product being
 * bought in currentProductId. Until the loaders run, readers see nulls and the prices set here.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import java.util.HashMap;

public final class AppConfig {

    public static String securityKey = null;

    public static String getjarAppId = null;
    public static String sponsorpayAppId = null;
    public static String tapjoyAppId = null;

    public static String getjarToken = null;
    public static String tapjoyToken = null;
    public static String sponsorpayToken = null;

    public static int getjarPrice = 200;
    public static int sponsorpayPrice = 100;
    public static int tapjoyPrice = 150;
    public static float fortumoPrice = 0;

    public static String currentProductId = null;
    public static String payType = "4#1";

    public static boolean discountEnabled = false;
    public static boolean logEnabled = false;

    /**
     * The keys are boxed Float values, so a lookup must pass a float such as 2.99f. A double such
     * as 2.99 boxes to Double, never equals a Float key, and finds nothing.
     */
    public static HashMap productKeys = new HashMap();
    static {
        productKeys.put(2.99f,
                "SERVICE_ID_PLACEHOLDER_1:SECRET_PLACEHOLDER_1");
        productKeys.put(3.99f,
                "SERVICE_ID_PLACEHOLDER_2:SECRET_PLACEHOLDER_2");
    }
}
