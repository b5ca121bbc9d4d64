/*
 * Mutable outcome of a package fetch, filled by PackageInfoRepository.
 */
package br.com.oblavo.bff.getPackageInfo.api

class GetPackageBFFResult {
    var state : String = ""
    var code : Int=0
    var getPackageInfoResponse : GetPackageInfoResponse? =null
    var throwable : Throwable? = null
}
