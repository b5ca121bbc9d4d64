/*
 * Base type exposing one carrier's style resource id for NPS screens.
 */
package br.com.fs.nps.theme

abstract class DynamicTheme {
    abstract val theme: Int
}
