/*
 * Builds a Retrofit client for the GitHub REST API and sends an asynchronous repository-list
 * request for a fixed user name. The reply goes through RestResponse, which hands it to an
 * FsRestCallback. setUpService must supply the service proxy before getData can create and enqueue
 * the call.
 */
package br.com.oblavo.rest.request;

import br.com.oblavo.rest.api.FsRestCallback;
import br.com.oblavo.rest.response.FsResponse;
import br.com.oblavo.rest.response.FsResponseError;
import br.com.oblavo.rest.response.RestResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class TestClass {

    public interface GitHubService {

        @GET("users/{user}/repos")
        Call<FsResponse> listRepos(@Path("user") String user);
    }

    /**
     * Each call builds a new Retrofit instance and proxy; nothing is cached between calls.
     */
    GitHubService setUpService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.github.com/")
                .build();
        return retrofit.create(GitHubService.class);
    }

    public void getData() {
        GitHubService service = setUpService();
        Call<FsResponse> repos = service.listRepos("asas");
        // RestResponse sends a successful response that has a body to onFsApiResponse and turns
        // everything else into an FsResponseError for onFsApiFailure.
        repos.enqueue(new RestResponse<FsResponse>(new FsRestCallback<FsResponse>() {
            @Override
            public void onFsApiResponse(final Call<FsResponse> call, final FsResponse response) {

            }

            @Override
            public void onFsApiFailure(Call<FsResponse> call, FsResponseError errorResponse) {

            }
        }));
    }
}
