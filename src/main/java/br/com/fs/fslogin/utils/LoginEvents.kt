/*
 * Holds four fixed strings describing a login button press; companion getters expose them, and
 * nothing here reassigns the private vars.
 */
package br.com.fs.fslogin.utils

class LoginEvents {
    companion object {
        private var screenName =
            "login ui"
        private var actionName =
            "button pressed"
        private var eventName =
            "enter"
        private var labelName =
            "login msisdn"

        fun getScreenName() = screenName
        fun getActionName() = actionName
        fun getEventName() = eventName
        fun getLabel() = labelName
    }

}
