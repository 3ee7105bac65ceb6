/*
 * Runs MainActivity under Robolectric and checks it as a user sees it, through the helpers in
 * Screen.kt. start launches a fresh activity. loaded and back call settle until the screen has
 * caught up. request builds the WebResourceRequest that the tests hand straight to the WebView's
 * clients. The shadow WebView loads nothing, so tests call the client callbacks themselves to act
 * out page events. close destroys every activity launched during a test, so one test may call
 * start several times.
 */
package app.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.graphics.Color
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import ir.asandars.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * loaded compares this with the WebView's last loaded URL as an exact string, query included.
 */
private const val SITE = "https://www.webapp.example/?utm_source=android_app&utm_medium=webview"
private const val PAGE = "https://www.webapp.example/courses"
/**
 * These are matched exactly against Compose semantics text, so they must equal the app's strings
 * character for character.
 */
private const val NO_INTERNET = "مشکل در اتصال به اینترنت"
private const val RETRY = "تلاش مجدد"
private const val EXIT_QUESTION = "خروج از برنامه؟"
private const val EXIT = "خروج"
private const val CANCEL = "انصراف"
/**
 * One day in milliseconds, 86,400,000.
 */
private const val DAY = 24 * 60 * 60 * 1000L

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var activity: MainActivity

    /**
     * Each call launches another activity and makes it the one the helpers read. Earlier
     * activities stay alive until close.
     */
    private fun start(online: Boolean = true) {
        activity = launch(online)
    }

    @After
    fun close() = closeAll()

    /** Waits until the screen's WebView has loaded url, and gives it. */
    private fun loaded(url: String): WebView {
        // Polls because the WebView may not exist yet or may still show another URL. settle fails
        // the test after 500 rounds.
        settle { findWebView(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl } == url }
        return findWebView(activity.window.decorView)!!
    }

    private fun back() {
        // Goes through the dispatcher, as the system back key does, so the callbacks the activity
        // registered are the ones that run.
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
    }

    /**
     * Only the URL and the main-frame flag vary. The other answers are fixed, as for a tapped GET
     * link.
     */
    private fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun startLoadsTheSiteBehindTheLoadingOverlay() {
        start()
        val webView = loaded(SITE)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(webView.settings.domStorageEnabled)
        // The overlay is the one clickable node: it takes the touches while the page loads.
        assertEquals(1, clickables().size)
        // A finished page is expected to remove the overlay.
        shadowOf(webView).webViewClient.onPageFinished(webView, SITE)
        settle()
        assertEquals(0, clickables().size)

        shadowOf(webView).webViewClient.onPageStarted(webView, PAGE, null)
        // The overlay stays at 79 and goes at 80, which pins the threshold at 80 percent progress.
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 79)
        settle()
        assertEquals(1, clickables().size)
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 80)
        settle()
        assertEquals(0, clickables().size)
    }

    @Test
    fun firstLoadClearsTheCacheOnANewRemoteVersionOrAfter90Days() {
        // src/test/resources/remote-config.properties gives cache_version=3.
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("AsanDarsCachePrefs", Context.MODE_PRIVATE)

        // The first start has no stored version. It is expected to clear the cache and history,
        // show the first toast, and store version 3 with the time of the clear.
        start()
        var webView = loaded(SITE)
        assertEquals("کَش برنامه با موفقیت بروزرسانی شد", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(webView).wasClearCacheCalled() && shadowOf(webView).wasClearHistoryCalled())
        assertEquals(3, prefs.getInt("cache_version", 0))
        // A clear date less than a day old shows that this run wrote it.
        assertTrue(System.currentTimeMillis() - prefs.getLong("last_clear_date", 0) < DAY)

        // 89 days is under the 90-day limit, and version 3 is already stored. So this start clears
        // nothing, shows no new toast and keeps the date.
        val recent = System.currentTimeMillis() - 89 * DAY
        prefs.edit().putLong("last_clear_date", recent).commit()
        start()
        webView = loaded(SITE)
        // This is still the toast from the first start.
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(shadowOf(webView).wasClearCacheCalled())
        assertEquals(recent, prefs.getLong("last_clear_date", 0))

        // 91 days passes the limit, so cache and history are cleared again under the other toast
        // text, and the date is reset to now.
        prefs.edit().putLong("last_clear_date", System.currentTimeMillis() - 91 * DAY).commit()
        start()
        webView = loaded(SITE)
        assertEquals("کَش دوره ایی برنامه با موفقیت بروزرسانی شد", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(webView).wasClearCacheCalled() && shadowOf(webView).wasClearHistoryCalled())
        assertEquals(3, prefs.getInt("cache_version", 0))
        assertTrue(System.currentTimeMillis() - prefs.getLong("last_clear_date", 0) < DAY)
    }

    @Test
    fun remoteValuesAreFetchedAgainOnlyAnHourAfterTheLastFetch() {
        // src/test/resources/remote-config.properties gives cache_version=3.
        val given = System.getProperty("remote.config.file")
        start()
        // The new value, 9, can only arrive through a fetch made after the property points to this
        // file.
        val file = File.createTempFile("remote-config", ".properties").apply { writeText("cache_version=9") }
        System.setProperty("remote.config.file", file.path)
        try {
            // The value is still 3 after 59 minutes, so no fetch happens within the hour.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(59))
            start()
            assertEquals(3, FirebaseRemoteConfig.getInstance().getLong("cache_version"))
            // 59 + 62 = 121 minutes have passed since the only fetch, so this start fetches and
            // activates 9.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(62))
            start()
            assertEquals(9, FirebaseRemoteConfig.getInstance().getLong("cache_version"))
        } finally {
            System.setProperty("remote.config.file", given)
            // Another start, more than an hour later, fetches from the restored file, so the last
            // activated value again comes from that file.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(61))
            start()
            file.delete()
        }
    }

    @Test
    fun offlineStartShowsNoInternetUntilARetryOnline() {
        // Offline here means the active network has no transport at all.
        start(online = false)
        assertTrue(NO_INTERNET in texts())
        // Retrying while still offline keeps the message.
        click(RETRY)
        assertTrue(NO_INTERNET in texts())

        // Once Wi-Fi is back, retry hides the message and the site loads.
        setOnline(true)
        click(RETRY)
        assertFalse(NO_INTERNET in texts())
        loaded(SITE)
    }

    @Test
    fun onlyAMainFrameErrorShowsNoInternetAndRetryLoadsTheFailedUrl() {
        start()
        val webView = loaded(SITE)
        val client = shadowOf(webView).webViewClient
        // A failed image in a subframe is expected to leave the page as it is.
        client.onReceivedError(webView, request("https://www.webapp.example/logo.png", mainFrame = false), null)
        settle()
        assertFalse(NO_INTERNET in texts())

        // A main-frame failure shows the message. Retry then loads the failed URL, not the start
        // URL.
        client.onReceivedError(webView, request(PAGE), null)
        settle()
        assertTrue(NO_INTERNET in texts())
        click(RETRY)
        assertEquals(PAGE, loaded(PAGE).url)
    }

    @Test
    fun backWalksThePageHistoryThenAsksBeforeExit() {
        start()
        val webView = loaded(SITE)
        // Two history entries let the WebView go back, so the first back goes back in the page
        // instead of asking.
        shadowOf(webView).pushEntryToHistory(SITE)
        shadowOf(webView).pushEntryToHistory(PAGE)
        back()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(EXIT_QUESTION in texts())

        // With no page left to go back to, back shows the exit question.
        back()
        assertTrue(EXIT_QUESTION in texts())
        // Cancel closes the question, and the activity keeps running.
        click(CANCEL)
        assertFalse(EXIT_QUESTION in texts())
        assertFalse(activity.isFinishing)

        back()
        // Exit finishes the activity.
        click(EXIT)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPopupWindowOpensInTheBrowser() {
        start()
        val webView = loaded(SITE)
        // The transport carries the popup WebView back out of onCreateWindow. Returning true means
        // the app made one.
        val transport = webView.WebViewTransport()
        val message = Message.obtain(Handler(Looper.getMainLooper()), 0, transport)
        assertTrue(shadowOf(webView).webChromeClient.onCreateWindow(webView, false, true, message))
        val popup = transport.webView
        // The popup's first navigation becomes an ACTION_VIEW intent for the URL, so the link
        // opens outside the app.
        shadowOf(popup).webViewClient.shouldOverrideUrlLoading(popup, request(PAGE))

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(PAGE, intent.dataString)

        // A link that no installed app opens closes the popup without a crash.
        shadowOf(activity.application).checkActivities(true)
        val next = Message.obtain(Handler(Looper.getMainLooper()), 0, transport)
        assertTrue(shadowOf(webView).webChromeClient.onCreateWindow(webView, false, true, next))
        val unhandled = transport.webView
        // true means the popup's client handled the URL itself, and the popup is then destroyed.
        assertTrue(shadowOf(unhandled).webViewClient.shouldOverrideUrlLoading(unhandled, request("tg://resolve")))
        assertTrue(shadowOf(unhandled).wasDestroyCalled())
    }

    @Test
    fun cardContentButtonsCallTheirActions() {
        start()
        var exits = 0
        var cancels = 0
        // The card is shown alone, so click finds its buttons without opening the exit dialog.
        activity.setContent {
            val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.exit_app))
            // Counting lambdas let each click be matched to the action it ran.
            Column(content = CardContent(composition, Color.Red, { exits++ }, Color.Blue, { cancels++ }))
        }
        settle()
        click(EXIT)
        // The exit button runs only the first action, and cancel runs only the second.
        assertEquals(1 to 0, exits to cancels)
        click(CANCEL)
        assertEquals(1 to 1, exits to cancels)
    }
}
