/*
 * Enumerates the two outcomes, success or error, that a BFF response can report.
 */
package br.com.oblavo.rest

enum class BFFResponseState {
    SUCCESS,
    ERROR;
}
