package app.web

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Custom WebViewClient that handles loading states and errors.
 * Reports the failed URL when a main frame error occurs.
 */
class LoadingErrorClient(
    private val pageStartCallback: (Boolean) -> Unit,
    private val errorUrlCallback: (String) -> Unit
) : WebViewClient() {

    /**
     * Called when page starts loading.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Every navigation start reports true, including the about:blank load issued on error.
        pageStartCallback(true)
    }

    /**
     * Handles errors during page loading.
     * Only reacts to main frame errors, not sub-resource errors.
     * Loads blank page, then reports the failed URL.
     */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Only react to main frame errors (full page load failures);
        // failures of sub-resources like images are ignored
        if (request?.isForMainFrame == true) {
            pageStartCallback(false)
            // A blank page replaces the WebView's own error page.
            view?.loadUrl("about:blank")
            // The URL comes from the request, so the callback gets the failed address, not
            // about:blank.
            errorUrlCallback(request.url.toString())
        }
    }
}
