package app.web

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Starts the app as its users run it, in its Android host: a device on Wi-Fi starts MainActivity,
 * and what the app then shows is printed. Not a test (Surefire runs it only when named):
 * mvn -B test -Dtest=StartApp -Dremote.config.file=<file of key=value lines>
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = launch()
        settle { findWebView(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl } != null }
        println("URL loaded by the WebView: " + shadowOf(findWebView(activity.window.decorView)).lastLoadedUrl)
        println("Latest toast: " + ShadowToast.getTextOfLatestToast())
        println("Texts on screen: " + texts())
    }
}
