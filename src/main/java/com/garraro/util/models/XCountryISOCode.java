/*
 * An immutable record of a country's name and alpha-3 code, set once in the constructor and read
 * through the two getters.
 */
package com.garraro.util.models;

/** A country's name and ISO 3166 codes (alpha-2, alpha-3, numeric). */
public class XCountryISOCode {
    private final String countryName;
    private final String alpha3;

    public XCountryISOCode(String countryName, String alpha2, String alpha3, String numeric) {
        this.countryName = countryName;
        this.alpha3 = alpha3;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getAlpha3() {
        return alpha3;
    }
}
