package br.com.fs.fslogin.ui.lookup

fun String.isCarrier() = NameValidator.isCarrier(this)

fun String.isProduct() = NameValidator.isProduct(this)
