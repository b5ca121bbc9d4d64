/*
 * Holds quota and free amounts as primitive longs exposed as boxed Long, so a key missing from the
 * JSON reads as 0.
 */
package br.com.oblavo.rest.response.fs;

import com.google.gson.annotations.SerializedName;

public class StorageData {

    @SerializedName("quota")
    private long quota;

    @SerializedName("free")
    private long free;

    public Long getFree() {
        return free;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setFree(final Long free) {
        this.free = free;
    }

    public Long getQuota() {
        return quota;
    }

    public void setQuota(final Long quota) {
        this.quota = quota;
    }
}
