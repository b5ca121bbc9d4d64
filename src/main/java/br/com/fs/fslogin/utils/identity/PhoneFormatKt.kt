package br.com.fs.fslogin.utils.identity

fun String.stripNonDigits() =
    this.replace("\\D+".toRegex(), "")

// Fills each '#' of the mask with the next character of this string, in order
fun String.formatPhoneNumber(): String {
    var digitIndex = 0
    return "(##) #####-####"
        .toCharArray()
        .fold(
            initial = "",
            operation = { acc, value ->
                when (value.toString()) {
                    "#" -> acc + this[digitIndex++]
                    else -> acc + value
                }
            }
        )
}
