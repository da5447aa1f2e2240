/*
 * Holds the account and shop base URLs as compile-time constants.
 */
package com.zennetra.aicamera;

public class FlavorConstants {
    public static final String OWNER_ACCOUNT_DOMAIN = "https://accounts.example";
    public static final String OWNER_H5MALL_DOMAIN = "https://shop.example";

}
