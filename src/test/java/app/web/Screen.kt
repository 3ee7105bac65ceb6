package app.web

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

// What the launcher and the tests do with the running app, as a person would: the device's
// network, waiting for the app, reading and tapping the screen.

/** Gives the device's active network Wi-Fi, or no transport at all. */
fun setOnline(online: Boolean) {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (online) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

private val launched = mutableListOf<ActivityController<MainActivity>>()

/**
 * Starts MainActivity as the host does. The display's frames come as the clock moves on, not at
 * once, so that endless animations leave the main looper idle.
 */
fun launch(online: Boolean = true): MainActivity {
    ShadowChoreographer.setPaused(true)
    setOnline(online)
    launched += Robolectric.buildActivity(MainActivity::class.java).setup()
    settle()
    return launched.last().get()
}

/**
 * Destroys what launch started and runs the frames still asked for, so that no frame is left
 * pending when Robolectric resets the display for the next test.
 */
fun closeAll() {
    launched.forEach { it.pause().stop().destroy() }
    launched.clear()
    settle()
}

/**
 * Runs the main looper for ten frames, long enough for a change to be composed, laid out and on
 * screen, and again, giving the IO threads time in between, until done() holds.
 */
fun settle(done: () -> Boolean = { true }) {
    repeat(500) {
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("the app did not settle")
}

private fun View.tree(): Sequence<View> =
    sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.tree() } ?: emptySequence())

fun findWebView(view: View): WebView? = view.tree().filterIsInstance<WebView>().firstOrNull()

/** The Compose nodes of every window on screen, dialogs included. */
fun nodes(): List<SemanticsNode> = WindowManagerGlobal.getInstance().windowViews
    .flatMap { it.tree() }.filterIsInstance<RootForTest>()
    .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

fun texts() = nodes().flatMap { it.texts() }

fun clickables() = nodes().filter { SemanticsActions.OnClick in it.config }

fun click(text: String) {
    clickables().first { text in it.texts() }.config[SemanticsActions.OnClick].action!!()
    settle()
}
