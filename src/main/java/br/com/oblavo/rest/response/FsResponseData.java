package br.com.oblavo.rest.response;

/**
 * Base for the data payloads that responses carry.
 */
public class FsResponseData {
}
