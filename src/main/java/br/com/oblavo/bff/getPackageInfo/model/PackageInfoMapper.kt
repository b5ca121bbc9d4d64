/*
 * Converts a GetPackageInfoResponse into a PackageInfoData by reading only the first product. That
 * product's campaign name, offer days and category name fill the summary, and each of its items
 * becomes one Package. The vendor name picks each package type: two names are matched ignoring
 * case, and the rest go through parseName, which renames a few and passes others through
 * unchanged.
 */
package br.com.oblavo.bff.getPackageInfo.model

import br.com.oblavo.bff.getPackageInfo.api.GetPackageInfoResponse
import br.com.oblavo.rest.response.fs.PackageInfoData

class PackageInfoMapper {
    companion object {
        fun mapper(getPackagesResponse: GetPackageInfoResponse): PackageInfoData {
            val data = PackageInfoData()
            // Starts with an empty list, so a null or empty products list still returns data with
            // no packages.
            data.packages = ArrayList()

            getPackagesResponse.products?.let {
                if (it.isNotEmpty()) {
                    val campaignName = it[0].campaign?.name
                    campaignName?.let {
                        data.name = campaignName
                    }

                    // A missing offer or days value yields 0, and a missing category name yields
                    // an empty string.
                    data.daysLeft = it[0].offer?.daysLeft ?: 0
                    data.packagePromotion = it[0].offer?.category?.name ?: ""

                    it[0].items?.let {
                        for (item in it) {
                            val p = br.com.oblavo.rest.response.fs.Package()
                            p.name = item.name
                            item.attributes?.let {
                                for (attribute in it) {
                                    attribute.android?.let {
                                        // When several attributes carry android, the last one's
                                        // packageName wins.
                                        p.apk = it.packageName
                                    }
                                }
                            }
                            // The !! requires each item to have licenses; a size of 3 becomes the
                            // string "3".
                            p.licenseUsed = item.licenses!!.size.toString()

                            when {
                                (item.vendor?.name.equals("fscloud", true)) -> {
                                    p.type = "backup"
                                }
                                (item.vendor?.name.equals("assist\u00eancia", true)) -> {
                                    p.type = "support"
                                }
                                else -> {
                                    // parseName matches case-sensitively, unlike the two checks
                                    // above, and a null vendor name falls through and stays null.
                                    p.type = parseName(item.vendor?.name)
                                }
                            }

                            data.packages.add(p)
                        }
                    }
                }
            }

            return data
        }

        private fun parseName(name: String?): String? {
            return when (name) {
                "fsvpn" -> {
                    "wifi"
                }
                "kaspersky_parental" -> {
                    "parental"
                }
                else -> {
                    name
                }
            }

        }
    }
}
