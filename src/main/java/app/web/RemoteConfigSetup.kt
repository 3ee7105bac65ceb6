/*
 * Builder lambda letting remote config reuse fetched values for 3600 seconds.
 */
package app.web

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

val RemoteConfigSetup: FirebaseRemoteConfigSettings.Builder.() -> Unit = {
    setMinimumFetchIntervalInSeconds(3600L)
}
