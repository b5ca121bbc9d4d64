/*
 * Generic callback that receives either a non-null parsed result or an FsResponseError, together
 * with the original Call in both cases.
 */
package br.com.oblavo.rest.api;

import android.support.annotation.NonNull;

import br.com.oblavo.rest.response.FsResponseError;

import retrofit2.Call;

public interface FsRestCallback<T> {

    void onFsApiResponse(Call<T> call, @NonNull T result);

    void onFsApiFailure(Call<T> call, FsResponseError error);
}
