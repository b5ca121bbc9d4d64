/*
 * Wraps the data object of a user-info reply, next to the status and code inherited from
 * FsResponse.
 */
package br.com.oblavo.rest.response;

import com.google.gson.annotations.SerializedName;

public final class GetUserInfo extends FsResponse {

    @SerializedName("data")
    private GetUserInfoData data;

    public GetUserInfoData getData() {
        return data;
    }

    public void setData(GetUserInfoData data) {
        this.data = data;
    }
}
