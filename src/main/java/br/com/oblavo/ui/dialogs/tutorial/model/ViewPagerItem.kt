/*
 * One tutorial page: its text and image resource id, marked Serializable.
 */
package br.com.oblavo.ui.dialogs.tutorial.model

import java.io.Serializable

class ViewPagerItem(
        val text: String,
        val imageItem: Int
) : Serializable
