/*
 * Holds the shared string keys and labels for the Obnetec account, plus one account type that is
 * set at run time.
 */
package com.obnetec.app.account;

public class AccountConstants {

    public static final String TAG = "Obnetec";

    public static final String AUTHTOKEN_TYPE_FULL_ACCESS = "Full access";
    public static final String AUTHTOKEN_TYPE_READ_ONLY = "Read only";
	public static final String AUTHTOKEN_TYPE_FULL_ACCESS_LABEL = "Full access to an Obnetec account";
	public static final String AUTHTOKEN_TYPE_READ_ONLY_LABEL = "Read only access to an Obnetec account";

    public static final String ACCOUNT_NAME = "Obnetec";
    /**
     * Null until setAccountType runs. Because it is static, the value set is seen by every caller
     * in the process until it is set again.
     */
    private static String accountType = null;

    public static void setAccountType(String accountType) {
        AccountConstants.accountType = accountType;
    }

    public static String getAccountType() {
        return accountType;
    }


    /**
     * Key names for per-account attributes; each key's value equals its own constant name.
     */
    public static final String ATTRIBUTE_POSTCODE = "ATTRIBUTE_POSTCODE";
    public static final String ATTRIBUTE_ADDRESS = "ATTRIBUTE_ADDRESS";
    public static final String ATTRIBUTE_COUNTRY = "ATTRIBUTE_COUNTRY";
    public static final String ATTRIBUTE_ROLE = "ATTRIBUTE_ROLE";
    public static final String ATTRIBUTE_PIC_ID = "ATTRIBUTE_PIC_ID";
    public static final String ATTRIBUTE_FIRST_NAME = "ATTRIBUTE_FIRST_NAME";
    public static final String ATTRIBUTE_LAST_NAME = "ATTRIBUTE_LAST_NAME";

    public static final String IS_LOGGED_IN = "ILI";
    public static final String NOT_LOGGED_IN = "NLI";

    public static final String LOGGED_IN = "LOGGED_IN";
}
