package app.web

import android.content.Context
import android.webkit.WebView
import android.widget.Toast

/**
 * Configures WebView with required settings and manages cache clearing.
 *
 * @param webView WebView instance to configure
 * @param skipClear Whether to skip cache clearing, page loading and the completion callback
 * @param context Context
 * @param onDone Callback when setup is complete
 * @param onPageStarted Loading state callback (visible = true)
 * @param onError Callback when error occurs (url = error URL)
 */
suspend fun WebViewSetup(
    webView: WebView,
    skipClear: Boolean,
    context: Context,
    onDone: () -> Unit,
    onPageStarted: (Boolean) -> Unit,
    onError: (String) -> Unit
) {
    webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null)
    webView.settings.javaScriptEnabled = true
    webView.settings.domStorageEnabled = true
    webView.settings.loadWithOverviewMode = true
    webView.settings.useWideViewPort = true
    // Without multiple-window support, onCreateWindow in ProgressChromeClient is never called for
    // popups.
    webView.settings.setSupportMultipleWindows(true)
    webView.webViewClient = LoadingErrorClient(onPageStarted, onError)
    // skipClear is passed in as the loaded flag.
    webView.webChromeClient = ProgressChromeClient(skipClear, onPageStarted, context)

    // When skipClear is true, nothing is loaded here and onDone never runs.
    if (skipClear) return

    // The cache is cleared before loadUrl, so the first load does not reuse stale cached content.
    val reason = WebCacheManager.clearCacheIfNeeded(context, webView)
    reason?.let {
        val message = when (it) {
            WebCacheManager.ClearReason.VERSION_UPDATE ->
                "کَش برنامه با موفقیت بروزرسانی شد"

            WebCacheManager.ClearReason.PERIODIC_CLEAR ->
                "کَش دوره ایی برنامه با موفقیت بروزرسانی شد"
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    val url = "https://www.webapp.example/?utm_source=android_app&utm_medium=webview"
    webView.loadUrl(url)

    // This runs right after the load is issued, not when the page finishes.
    onDone()
}
