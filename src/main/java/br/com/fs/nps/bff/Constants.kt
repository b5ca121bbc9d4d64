/*
 * Holds a shared constant; HERO equals the "hero" carrier key.
 */
package br.com.fs.nps.bff

object Constants {
    val HERO = "hero"
}
