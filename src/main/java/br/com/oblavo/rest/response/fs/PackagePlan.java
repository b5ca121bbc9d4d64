package br.com.oblavo.rest.response.fs;

/**
 * Whether the user's package includes one item type, and the licences it has for it.
 */
public class PackagePlan {

    private final boolean available;
    private final String licenseUsed;

    public PackagePlan(boolean available, String licenseUsed) {
        this.available = available;
        this.licenseUsed = licenseUsed;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getLicenseUsed() {
        return licenseUsed;
    }
}
