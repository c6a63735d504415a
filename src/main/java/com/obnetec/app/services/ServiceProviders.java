/*
 * Holds a single mutable base API address that all three lookups share, so setAPIURL redirects the
 * users/accounts, data sync and auctions endpoints at once.
 */
package com.obnetec.app.services;

public class ServiceProviders {
    private static String API_ENV = "https://api.obnetec.com";

    public static void setAPIURL(String baseURL) {
        API_ENV = baseURL;
    }

    public static String forUsersAndAccounts() {
        return API_ENV;
    }

    public static String forTabletDataSync() {
        return API_ENV;
    }

    public static String forAuctions() {return API_ENV; }
}
