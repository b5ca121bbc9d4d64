/*
 * Exposes login identity values from LoginProvider: the BFF flag, and a client name of config
 * name, carrier and "android", e.g. "app-vivo-android".
 */
package br.com.fs.fslogin.utils.identity

import br.com.fs.fslogin.config.Config
import br.com.fs.fslogin.login.provider.LoginProvider

class LoginIdentity {
    companion object {
        fun isBffEnabled(): Boolean {
            return LoginProvider.isBff()
        }

        fun getClientName(): String {
            val config: Config = LoginProvider.getConfig()
            return "${config.name}-${LoginProvider.getCarrier()}-android"
        }
    }
}
