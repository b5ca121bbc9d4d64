package com.norsavia.fingerprint;

import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.util.Locale;

/**
 * Класс, содержащий информацию о текущей соте.
 */
@PublicAPI
public final class  CellIdentity {

    /**
     * -1 and PHONE_TYPE_NONE mark unknown values. isValid() and the getters rely on -1.
     */
    private int phoneType = TelephonyManager.PHONE_TYPE_NONE;
    private int mcc = -1;
    private int mnc = -1;
    private int lac = -1;
    private int cid = -1;

    /**
     * Создаёт пустой объект: mcc, mnc, lac и cid равны -1
     */
    private CellIdentity() {
    }

    /**
     * Инициализирует класс и обрабатывает location и network
     * @param location
     *               - current cell location
     * @param operator
     *                - код оператора (MCC и MNC), например "00000" или "24011"
     */
    private CellIdentity(CellLocation location, String operator) {
        //Определяем тип телефона: GSM или CDMA
        if (location instanceof GsmCellLocation) {
            GsmCellLocation currentSite = (GsmCellLocation)location;
            phoneType = TelephonyManager.PHONE_TYPE_GSM;
            cid = currentSite.getCid();
            lac = currentSite.getLac();
        } else if (location instanceof CdmaCellLocation) {
            CdmaCellLocation currentSite = (CdmaCellLocation)location;
            phoneType = TelephonyManager.PHONE_TYPE_CDMA;
            cid = currentSite.getBaseStationId();
            // For CDMA, cid holds the base station id and lac holds the system id.
            lac = currentSite.getSystemId();
        }

        if (!TextUtils.isEmpty(operator)) {

            // The first three characters are MCC and the rest MNC, so "24011" gives mcc 240 and
            // mnc 11. Strings shorter than five characters leave both at -1.
            if (operator.length() > 4) {
                mcc = Integer.parseInt(operator.substring(0, 3));
                mnc = Integer.parseInt(operator.substring(3));
            }
        }
    }

    /**
     * Возвращает информацию о текущей соте
     *
     * @param telephonyManager
     *               - менеджер управления мобильной связью
     *
     * @return значения полей будут заполнены данными
     *         для данного типа телефона или равны -1,
     *         если текущая сота неизвестна
     */
    public static CellIdentity newInstance(TelephonyManager telephonyManager) {

        // Without a cell location the object stays empty with PHONE_TYPE_NONE, and asCGI() returns
        // "<not supported>".
        CellLocation location = telephonyManager.getCellLocation();
        if (location != null) {
            return new CellIdentity(location, telephonyManager.getNetworkOperator());
        } else {
            return new CellIdentity();
        }
    }

    /**
     * Возвращает данные в виде строки, соответствующей стандарту CGI
     *
     * @return
     *         Строку с данными
     */
    public final String asCGI() {
        String cgi;
        switch(phoneType) {
            case TelephonyManager.PHONE_TYPE_GSM:
                // Decimal fields are joined without separators: mcc 250, mnc 1, lac 1234, cid 5678
                // give "250112345678".
                cgi = String.format(Locale.getDefault(), "%d%d%d%d",
                        mcc, mnc, lac, cid);
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                // lac and cid are written as at least four uppercase hex digits: mcc 310, mnc 0,
                // lac 10, cid 255 give "3100000A00FF".
                cgi = String.format(Locale.getDefault(),"%s%04X",
                        String.format(Locale.getDefault(), "%d%d%04X", mcc, mnc, lac), cid );
                break;
            default:
                cgi = "<not supported>";
                break;
        }
        return cgi;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || !(o instanceof CellIdentity))
            return false;


        CellIdentity rhs = (CellIdentity) o;
        // Compares all five fields, the same set hashCode() uses.
        return  (cid == rhs.cid &&
                lac == rhs.lac &&
                mcc == rhs.mcc &&
                mnc == rhs.mnc &&
                phoneType == rhs.phoneType);
    }

    /**
     * Возвращает  cellid
     *
     * @return int
     *            cellid
     *            -1, если поле не задано
     */
    public final int getCid() {
        return cid;
    }

    /**
     * Возвращает lac
     *
     * @return int
     *            lac или -1, если поле не задано
     */
    public final int getLac() {
        return lac;
    }

    /**
     * Возвращает  Mobile Country Code
     *
     * @return int
     *            mcc или -1, если поле не задано
     */
    public final int getMcc() {
        return mcc;
    }

    /**
     * Возвращает Mobile Network Code
     * @return int
     *            mnc или -1, если поле не задано
     */
    public final int getMnc() {
        return mnc;
    }

    /**
     * Возвращает тип телефона PHONE_TYPE_CDMA, PHONE_TYPE_GSM или PHONE_TYPE_NONE
     *
     * @return int
     *            тип мобильного телефона
     */
    public final int getPhoneType() {
        return phoneType;
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals(). Overflow simply wraps.
        int result = 31 + cid;
        result = result * 31 + lac;
        result = result * 31 + mcc;
        result = result * 31 + mnc;
        result = result * 31 + phoneType;

        return result;
    }

    /**
     * Проверяет заданы ли обязательные поля
     *
     * @return true
     *           если обязательные поля заданы
     *         false
     *           если хотя бы одно из обязательных полей
     *           не задано
     */
    public final boolean isValid() {
        // phoneType is not checked. The result is true only when all four numeric fields differ
        // from -1.
        return mcc != -1
                && mnc != -1
                && lac != -1
                && cid != -1;
    }

    @Override
    public final String toString() {
        return '{' + "MMC=" + mcc
                + ", MNC=" + mnc
                + ", LAC=" + lac
                + ", CID=" + cid
                + '}';
    }
}
