/*
 * Stores carrier and product under fixed keys in the private "pref" shared preferences file and
 * reads them back.
 */
package br.com.fs.fsuicomponents.base

import android.content.Context
import android.content.Context.MODE_PRIVATE

class NoConnectionRepository {

    fun save(context: Context, carrier : String, product: String){
        // Each value is written in its own asynchronous apply.
        context.getSharedPreferences("pref", MODE_PRIVATE).edit().putString(CARRIER,carrier).apply()
        context.getSharedPreferences("pref", MODE_PRIVATE).edit().putString(PRODUCT,product).apply()
    }

    fun getCarrier(context: Context): String {
        // Returns an empty string when nothing has been saved yet.
        return context.getSharedPreferences("pref", MODE_PRIVATE).getString(CARRIER,"")
    }

    fun getProduct(context: Context): String {
        return context.getSharedPreferences("pref", MODE_PRIVATE).getString(PRODUCT,"")
    }

    companion object{
        var CARRIER = "carrier"
            private set
        var PRODUCT = "product"
            private set
    }
}
