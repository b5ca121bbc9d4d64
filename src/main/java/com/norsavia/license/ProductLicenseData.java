/*
 * Holds a product's licence fields as public mutable fields, filled by a factory from
 * LicenseHelper, with a shallow copy.
 */
package com.norsavia.license;

/**
 *
 * Represents a product license data.
 */
public final class ProductLicenseData implements Cloneable {
    public String productCode;

    public int licenseType;

    public String serialNumber;

    public int productId;

    public ProductLicenseData() {
    }

    public ProductLicenseData(String productCode, int licenseType, int productId) {
        this.productCode = productCode;
        this.licenseType = licenseType;
        this.productId = productId;
    }

    /**
     * The platform code goes into licenseType and the product version into productCode;
     * serialNumber stays null.
     */
    public static ProductLicenseData createCurrent() {
        int platformCode = LicenseHelper.getPlatformCode();
        int productId = LicenseHelper.getProductId();
        String productCode = LicenseHelper.getProductVersion();
        return new ProductLicenseData(productCode, platformCode, productId);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Copies the four fields and shares the Strings; because the class implements Cloneable, the
     * wrapped exception is not expected.
     */
    public ProductLicenseData copy() {
        try {
            return (ProductLicenseData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
