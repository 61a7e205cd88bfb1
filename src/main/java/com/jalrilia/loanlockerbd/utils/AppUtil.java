package com.jalrilia.loanlockerbd.utils;

import java.util.regex.Pattern;

/**
 * Input checks used by the enrolment form.
 */
public class AppUtil {
    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * True for an IMEI of exactly 15 digits whose last digit is its Luhn check digit.
     */
    public static boolean validateImei(String imei) {
        if (imei == null || !imei.matches("\\d{15}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 15; i++) {
            int digit = imei.charAt(i) - '0';
            // Every second digit, counted from the left starting at the second, is doubled.
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    public static boolean isValidEmailId(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }
}
