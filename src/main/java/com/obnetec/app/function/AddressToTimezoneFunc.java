/*
 * Turns an Address into its country and locality joined by a space, a backslash and a space, or an
 * empty string for a null address.
 */
package com.obnetec.app.function;

import android.location.Address;

import rx.functions.Func1;

public class AddressToTimezoneFunc implements Func1<Address, String> {
    @Override
    public String call(Address address) {
        if (address == null) {
            return "";
        }
        // A missing country or locality is printed as the text null by the concatenation.
        return address.getCountryName() + " \\ " + address.getLocality();
    }
}
