package com.quarotec.androidp2pclientwithlt.new_module.util;

import com.quarotec.androidp2pclientwithlt.utils.Validator;

/**
 * Checks of what users type: account names (mobile number or e-mail) and IPv4 addresses.
 */
public class VerifierUtil {

    public static boolean validatePhoneNumber(String phone) {
        return Validator.isMobile(phone);
    }

    public static boolean validateEmailNumber(String email) {
        return Validator.isEmail(email);
    }

    /**
     * Dotted IPv4 address: four decimal parts from 0 to 255, no leading zeros ("192.168.1.10").
     */
    public static boolean isIPAddr(String addr) {
        if (addr == null) {
            return false;
        }
        String[] parts = addr.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                if (!Character.isDigit(part.charAt(i))) {
                    return false;
                }
            }
            if (part.length() > 1 && part.charAt(0) == '0') {
                return false;
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
