package br.com.oblavo.di.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Anotacao para definir o tempo de vida dos objetos declarados no scopo.
 *
 * @see Scope
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface UserScope {

}
