package com.garraro.util.models;

/** A month's number and its Malay long and short names. */
public class XMalayMonthCodes {
    public final String monthNo;
    public final String malayLongMonth;
    public final String malayShortMonth;

    public XMalayMonthCodes(String monthNo, String malayLongMonth, String malayShortMonth) {
        this.monthNo = monthNo;
        this.malayLongMonth = malayLongMonth;
        this.malayShortMonth = malayShortMonth;
    }
}
