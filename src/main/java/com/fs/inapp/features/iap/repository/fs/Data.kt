/*
 * Response payload model; Gson maps the usuario_id key to usuarioId, and the other keys match the
 * field names.
 */
package com.fs.inapp.features.iap.repository.fs

import com.google.gson.annotations.SerializedName

data class Data (
    val descricao: String,
    val sucesso: Boolean?,
    @SerializedName("usuario_id")
    val usuarioId: Int,
    val status: Int
)
