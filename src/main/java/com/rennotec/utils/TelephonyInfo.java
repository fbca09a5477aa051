package com.rennotec.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * This class uses TelephonyManager to extract information about a user
 * using their mobile carrier
 */
public class TelephonyInfo {

    /**
     * Gets the "SimOperator" code: combined MCC and MNC.
     *
     * Note: The SIM operator information from getSimOperator() is 5-6
     * digits in the format of {MCC}{MNC}
     */
    public static String getSimOperator(Context context) {
        String simOperator = "";
        try {
            TelephonyManager manager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);

            simOperator = manager.getSimOperator();
            if (simOperator == null) {
                simOperator = "";
            }
        }
        catch (Exception ex) { }

        return simOperator;
    }

    /**
     * Gets the MCC: 3-digit "Mobile Country Code, defining the country of the
     * home PLMN and the country where a country-dependent telecommunication
     * service was authorized"
     */
    public static String getMobileCountryCode(Context context) {
        String simOperator = getSimOperator(context);
        // For "50216" this gives "502"; inputs shorter than 3 characters give "".
        return simOperator.length() >= 3 ? simOperator.substring(0, 3) : "";
    }

    /**
     * Gets the MNC: 2 or 3-digit  Mobile Network Code, defining the HPLMN of
     * the PLMN associated with the international mobile subscriber identity
     * (IMSI) of the mobile station.
     */
    public static String getMobileNetworkCode(Context context) {
        String simOperator = getSimOperator(context);
        // For "50216" this gives "16", and for a 6-digit code 3 digits; a bare 3-character code
        // gives "".
        return simOperator.length() > 3 ? simOperator.substring(3) : "";
    }

    /**
     * Returns the line 1 phone number, or an empty string if it is unavailable.
     */
    public static String getPhoneNumber(Context context) {
        String phoneNumber = "";
        try {
            TelephonyManager manager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);

            // Many SIMs don't store the number, and missing permission throws, so "" is the common
            // result.
            phoneNumber = manager.getLine1Number();
            if (phoneNumber == null) {
                phoneNumber = "";
            }
        }
        catch (Exception ex) { }

        return phoneNumber;
    }

    /**
     * Returns true if the user has one of the supported mobile carriers.
     */
    public static boolean isSupportedCarrier(Context context) {
        boolean supported = false;
        try {
            String MCC = getMobileCountryCode(context);
            String MNC = getMobileNetworkCode(context);

            // MNC is matched as a string, so leading zeros count: "05" matches but "5" does not.
            if (MCC.equals("502")) {
                supported = (MNC.equals("16")
                        || MNC.equals("10")
                        );
            }
            else if (MCC.equals("520")) {
                supported = (MNC.equals("05")
                        || MNC.equals("18")
                        );
            }
        }
        catch (Exception ex) { }

        return supported;
    }

}
