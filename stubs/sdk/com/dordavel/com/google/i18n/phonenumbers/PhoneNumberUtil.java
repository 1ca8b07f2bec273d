package com.dordavel.com.google.i18n.phonenumbers;

/**
 * Stand-in for libphonenumber's PhoneNumberUtil as the support-chat SDK repackages it (no registry serves the
 * renamed copy): it hands on to the served libphonenumber.
 */
public class PhoneNumberUtil {
    public int getCountryCodeForRegion(String regionCode) {
        return com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode);
    }
}
