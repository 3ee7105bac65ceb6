package app.web

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebViewClient that handles external links by opening them in the default browser.
 * Used for popup windows that need to open in external browser.
 */
class ExternalLinkClient(private val context: Context) : WebViewClient() {
    /**
     * Intercepts all URL loading attempts and opens them in external browser.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        // The popup's first navigation is passed to the system as ACTION_VIEW.
        val intent = Intent(Intent.ACTION_VIEW, request.url)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app opens this link; the popup is closed all the same.
        }
        // Returning true stops the popup from loading the URL, and the popup WebView is then
        // destroyed.
        view.destroy()
        return true
    }
}
