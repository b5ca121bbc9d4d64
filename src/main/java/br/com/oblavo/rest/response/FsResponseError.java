package br.com.oblavo.rest.response;

/**
 * This class represents the response returned by the backend for the any of error received. This is recommend to use it
 * in every api. This tells about the error occured to generate  notifiy the same to the user using our app.
 *
 */
public class FsResponseError extends FsResponse {
}
