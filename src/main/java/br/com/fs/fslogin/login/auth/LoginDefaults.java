/*
 * Has no fields or methods; DefaultsHolder creates one lazily.
 */
package br.com.fs.fslogin.login.auth;

public class LoginDefaults {
}
