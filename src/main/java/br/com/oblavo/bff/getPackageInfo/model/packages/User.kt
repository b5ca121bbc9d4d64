/*
 * Gson model of a user; id is an Int, msisdn a Long, and cpf, cnpj and email are strings, all
 * nullable.
 */
package br.com.oblavo.bff.getPackageInfo.model.packages

import com.google.gson.annotations.SerializedName

class User {

    @SerializedName("id")
    var id: Int? = null
    @SerializedName("cpf")
    var cpf: String? = null
    @SerializedName("cnpj")
    var cnpj: String? = null
    @SerializedName("msisdn")
    var msisdn: Long? = null
    @SerializedName("email")
    var email: String? = null

}
