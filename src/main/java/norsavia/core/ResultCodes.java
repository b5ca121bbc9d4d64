/*
 * Result code constants in which several names share a value: four names map to 0, four to 1 and
 * three to 2, so those names cannot be told apart by value and cannot appear together as case
 * labels in one switch. The rest run from 3 to 19, then 998 and 999.
 */
package norsavia.core;

public final class ResultCodes {
    public static final int CODE_0A = 0;
    public static final int CODE_0B = 0;
    public static final int CODE_0C = 0;
    public static final int CODE_0D = 0;
    public static final int CODE_1A = 1;
    public static final int CODE_1B = 1;
    public static final int CODE_1C = 1;
    public static final int CODE_1D = 1;
    public static final int CODE_2A = 2;
    public static final int CODE_2B = 2;
    public static final int CODE_2C = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_998 = 998;
    public static final int CODE_999 = 999;

    private ResultCodes() {

    }
}
