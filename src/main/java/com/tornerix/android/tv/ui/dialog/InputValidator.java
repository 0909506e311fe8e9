package com.tornerix.android.tv.ui.dialog;

import java.util.regex.Pattern;

/**
 * Checks of the account forms: a complete e-mail address, a 6-digit e-mail code and a 6-64
 * character password.
 */
public final class InputValidator {

    public static final Pattern codePattern = Pattern.compile("\\d{6}");
    public static final Pattern emailPattern = Pattern.compile("[A-Za-z0-9._%+-]{1,64}@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

    public static boolean isValidEmail(String email) {
        return email != null && email.length() <= 254 && emailPattern.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 64;
    }
}
