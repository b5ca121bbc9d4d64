/*
 * Maps the two-digit Brazilian area code (DDD) inside a phone number to a two-letter state code.
 * getRegionFromDDD extracts the code with splittingDDD, converts it to Int and matches it against
 * fixed ranges and values, returning null when no entry matches.
 */
package br.com.oblavo.utils

object RegionIdentifier {
    fun getRegionFromDDD(dddNumber: String): String? {
        // Input needs at least 11 characters and digits at the extracted positions, or substring
        // or toInt throws.
        val ddd = stringToInt(splittingDDD(dddNumber))
        // Codes with no entry, such as 20, 23 or 36, reach the else branch and yield null.
        when {
            ddd in 11..19 -> {
                return "SP"
            }
            ddd == 21 || ddd == 22 || ddd == 24 -> {
                return "RJ"
            }
            ddd == 27 || ddd == 28 -> {
                return "ES"
            }
            ddd == 31 || ddd == 32 || ddd == 33 || ddd == 34 || ddd == 35 || ddd == 37 || ddd == 38 -> {
                return "MG"
            }
            ddd in 41..46 -> {
                return "PR"
            }
            ddd in 47..49 -> {
                return "SC"
            }
            ddd == 51 || ddd == 53 || ddd == 54 || ddd == 55 -> {
                return "RS"
            }
            ddd == 61 -> {
                return "DF"
            }
            ddd == 62 || ddd == 64 -> {
                return "GO"
            }
            ddd == 63 -> {
                return "TO"
            }
            ddd == 65 || ddd == 66 -> {
                return "MT"
            }
            ddd == 67 -> {
                return "MS"
            }
            ddd == 68 -> {
                return "AC"
            }
            ddd == 69 -> {
                return "RO"
            }
            ddd == 71 || ddd == 73 || ddd == 74 || ddd == 75 || ddd == 77 -> {
                return "BA"
            }
            ddd == 79 -> {
                return "SE"
            }
            ddd == 81 || ddd == 87 -> {
                return "PE"
            }
            ddd == 82 -> {
                return "AL"
            }
            ddd == 83 -> {
                return "PB"
            }
            ddd == 84 -> {
                return "RN"
            }
            ddd == 85 || ddd == 88 -> {
                return "CE"
            }
            ddd == 86 || ddd == 89 -> {
                return "PI"
            }
            ddd == 91 || ddd == 93 || ddd == 94 -> {
                return "PA"
            }
            ddd == 92 || ddd == 97 -> {
                return "AM"
            }
            ddd == 95 -> {
                return "RR"
            }
            ddd == 96 -> {
                return "AP"
            }
            ddd == 98 || ddd == 99 -> {
                return "MA"
            }
            else -> return null
        }
    }

    /**
     * Takes the two characters just before the last nine, so any prefix before them, such as a
     * country code, is ignored: "5521987654321" reversed is "1234567891255", positions 9 to 10
     * give "12", and reversing back gives "21".
     */
    fun splittingDDD(phoneNumber: String): String {
        val reverseNumber = reverseNumber(phoneNumber)
        val splitDDD = reverseNumber.substring(9, 11)
        return splitDDD.reversed()
    }

    private fun reverseNumber(phoneNumber: String): String {
        return phoneNumber.reversed()
    }

    private fun stringToInt(stringValue: String): Int {
        return stringValue.toInt()
    }
}
