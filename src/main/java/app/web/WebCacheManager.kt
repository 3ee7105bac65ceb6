package app.web

import android.content.Context
import android.webkit.WebView
import androidx.core.content.edit
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Manages WebView cache clearing based on a remote cache version and periodic intervals.
 */
object WebCacheManager {

    /**
     * Checks if cache should be cleared and clears it if necessary.
     *
     * @param context Context for SharedPreferences
     * @param webView WebView instance to clear cache from
     * @return ClearReason indicating why cache was cleared, or null if no clear was performed
     */
    suspend fun clearCacheIfNeeded(
        context: Context,
        webView: WebView
    ): ClearReason? {
        // First run finds neither key, so both read as 0; a zero date counts as more than 90 days
        // ago, so the periodic branch fires then unless the version branch already did.
        val prefs = context.getSharedPreferences("AsanDarsCachePrefs", Context.MODE_PRIVATE)
        val lastVersion = prefs.getInt("cache_version", 0)
        val lastClearDate = prefs.getLong("last_clear_date", 0L)

        try {
            // The value is read on the IO dispatcher. Any exception from here on is caught below,
            // and the method then returns null.
            val currentVersion = withContext(Dispatchers.IO) {
                FirebaseRemoteConfig.getInstance()
                    .getLong("cache_version")
                    .toInt()
            }

            return when {
                // The version check is tested first, so one call performs at most one clear. Both
                // branches restamp the date, which restarts the 90-day window.
                currentVersion > lastVersion -> {
                    // New version detected
                    webView.clearCache(true)
                    webView.clearHistory()
                    prefs.edit {
                        putInt("cache_version", currentVersion)
                        putLong("last_clear_date", System.currentTimeMillis())
                    }
                    ClearReason.VERSION_UPDATE
                }
                // 7776000000 ms = 90 days
                System.currentTimeMillis() - lastClearDate > 7776000000L -> {
                    // Periodic 90-day clear
                    webView.clearCache(true)
                    webView.clearHistory()
                    prefs.edit {
                        // The stored version is written back unchanged.
                        putInt("cache_version", lastVersion)
                        putLong("last_clear_date", System.currentTimeMillis())
                    }
                    ClearReason.PERIODIC_CLEAR
                }
                else -> {
                    // No clear needed
                    null
                }
            }
        } catch (e: Exception) {
            // The prefs are written only after the clear calls, so a throw before that leaves both
            // keys unchanged.
            e.printStackTrace()
            return null
        }
    }

    enum class ClearReason {
        VERSION_UPDATE,
        PERIODIC_CLEAR
    }
}
