/*
 * Request model for cloud storage calls, adding nothing to FsRequestModel's fields.
 */
package br.com.oblavo.mvp.presenter;

public class CloudStorageRequest extends FsRequestModel{
}
