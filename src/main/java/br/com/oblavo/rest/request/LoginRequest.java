/*
 * Adds nothing to FsRequestModel, and being final it cannot be subclassed.
 */
package br.com.oblavo.rest.request;

import br.com.oblavo.mvp.presenter.FsRequestModel;

public final class LoginRequest extends FsRequestModel {
}
