/*
 * Pairs FsResponse's status and code with an AuthenticationData payload.
 */
package br.com.oblavo.rest.response;

public final class AuthenticationResponse extends FsResponse {

    private AuthenticationData data;

    public AuthenticationData getData() {
        return data;
    }
}
