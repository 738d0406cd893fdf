/*
 * Reports which build flavor was compiled in by comparing fixed names with the BuildConfig flavor
 * strings. With the BuildConfig shown, isInAppModel is true and the three market checks are false.
 */
package com.brarezo.simplemath;

public class FlavorConstants {
    
    private static final String PAYMODEL_PAID = "paid";
    private static final String PAYMODEL_INAPP = "inapp";
    private static final String MARKET_AMAZON = "amazon";
    private static final String MARKET_FUHU = "fuhu";
    private static final String MARKET_CISCO = "cisco";
    private static final String MARKET_KURIO = "kurio";

    public static final boolean isInAppModel() {
        // The literal is the receiver of equals, so a null flavor string gives false rather than
        // an exception.
        if (PAYMODEL_INAPP.equals(BuildConfig.FLAVOR_paymodel)) {
            return true;
        }
        return false;
    }
    
    public static final boolean isFuhuMarket() {
        if (MARKET_FUHU.equals(BuildConfig.FLAVOR_market)) {
            return true;
        }
        return false;
    }
    
    public static final boolean isAmazonMarket() {
        if (MARKET_AMAZON.equals(BuildConfig.FLAVOR_market)) {
            return true;
        }
        return false;
    }
    
    public static final boolean isCiscoMarket() {
        if (MARKET_CISCO.equals(BuildConfig.FLAVOR_market)) {
            return true;
        }
        return false;
    }
}
