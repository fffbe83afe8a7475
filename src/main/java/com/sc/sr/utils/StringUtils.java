package com.sc.sr.utils;

import android.widget.EditText;

/**
 * 表单校验
 */
public class StringUtils {

    /**
     * @return true when every field has text
     */
    public static boolean isEidtextnull(EditText... ets) {
        for (EditText et : ets) {
            if (et.getText().toString().trim().length() == 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isMoblieNumber(EditText et) {
        return et.getText().toString().trim().matches("1[3-9]\\d{9}");
    }

    /**
     * 固话: 7-8 digits, with or without an area code such as 0755-.
     */
    public static boolean isLandLineNumber(EditText et) {
        return et.getText().toString().trim().matches("(0\\d{2,3}-?)?\\d{7,8}");
    }

    /**
     * Lower-case hex MD5 of the text, as the password is sent.
     */
    public static String toMD5(EditText et) {
        return com.ch.cuilibrary.uitls.StringUtils.toMD5(et.getText().toString());
    }
}
