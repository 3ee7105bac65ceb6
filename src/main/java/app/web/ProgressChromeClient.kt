package app.web

import android.content.Context
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Custom WebChromeClient that handles progress updates and new window creation.
 * Manages loading state visibility and opens popup windows in external browser.
 */
class ProgressChromeClient(
    private val loaded: Boolean,
    private val loadingCallback: (Boolean) -> Unit,
    private val context: Context
) : WebChromeClient() {

    /**
     * Called when WebView wants to open a new window (e.g., popup links).
     * Creates a temporary WebView with ExternalLinkClient to handle URLs in external browser.
     */
    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // The throwaway WebView is never added to a layout. Its only job is to catch the popup's
        // URL through ExternalLinkClient.
        val newWebView = WebView(view.context)
        newWebView.webViewClient = ExternalLinkClient(context)
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = newWebView
        // Sending the transport message delivers the popup WebView, and returning true accepts the
        // window.
        resultMsg.sendToTarget()
        return true
    }

    /**
     * Called when loading progress changes.
     * Shows/hides loading indicators based on progress percentage.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // loaded is fixed when the client is built. When it is true, this never shows the
        // indicator.
        if (newProgress > 0 && !loaded) {
            loadingCallback(true)
        }
        // At 80 percent the page counts as loaded. Hide calls can repeat on every later progress
        // step.
        if (newProgress >= 80) {
            loadingCallback(false)
        }
    }
}
