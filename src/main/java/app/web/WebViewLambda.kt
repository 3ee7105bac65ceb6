/*
 * Wraps a ready WebView and a loading flag as callbacks; the factory ignores its Context.
 */
package app.web

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.MutableState

fun WebViewLambda(webView: WebView): (Context) -> WebView = {
    webView
}

fun LoadingStateLambda(isLoading: MutableState<Boolean>): (Boolean) -> Unit = { loading ->
    isLoading.value = loading
}
