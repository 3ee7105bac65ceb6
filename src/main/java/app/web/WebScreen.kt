/*
 * Hosts one WebView in Compose with a loading overlay, an offline screen with a retry button, and
 * an exit confirmation dialog. WebScreen owns the WebView and every state flag. WebViewContent
 * wires the WebView's client callbacks into those flags, so a page start or finish toggles the
 * overlay, and a main-frame error or a lost connection swaps the WebView out for NoInternetScreen.
 * The WebView is remembered in WebScreen, so it and its history survive while the offline screen
 * is shown. Back presses walk the page history first and open ExitDialog only when there is none;
 * confirming exit finishes the Activity found through findActivity.
 */
package app.web

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import ir.asandars.app.R

/**
 * Binds a WebView owned by the caller to the screen's callbacks. It never creates or destroys the
 * WebView, so the caller must keep it alive across recompositions and dispose of it.
 */
@Composable
internal fun WebViewContent(
    webView: WebView,
    onLoadingStateChange: (Boolean) -> Unit,
    onNetworkError: (String?) -> Unit,
    onExitRequest: () -> Unit,
    isInitialLoadDone: Boolean,
    onInitialLoadDone: () -> Unit
) {
    val context = LocalContext.current

    // Keyed on webView, so this runs each time the composable enters composition. WebScreen
    // removes it while offline and adds it back after a retry, so setup runs again then and reads
    // isInitialLoadDone as it stands at that moment.
    LaunchedEffect(webView) {
        // Settings, the progress and popup client and, on the first load, the cache check and the
        // site's URL. The client set below takes over page events from the one set here.
        WebViewSetup(webView, isInitialLoadDone, context, onInitialLoadDone, onLoadingStateChange, onNetworkError)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                onLoadingStateChange(true)
            }

            // Clearing the flag hides LoadingIndicator. onInitialLoadDone is reported only while
            // the flag captured when the effect launched is still false.
            override fun onPageFinished(view: WebView?, url: String?) {
                onLoadingStateChange(false)
                if (!isInitialLoadDone) {
                    onInitialLoadDone()
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Only failures of the top-level document switch to the offline screen, so a
                // broken image or script on a loaded page is ignored. The failed URL is passed on
                // so a retry can load it directly.
                if (request?.isForMainFrame == true) {
                    onLoadingStateChange(false)
                    onNetworkError(request.url.toString())
                }
            }
        }
        // Reports an offline start before any page event arrives. webView.url may still be null
        // here, and a later retry then falls back to reload().
        if (!isNetworkAvailable(context)) {
            onNetworkError(webView.url)
        }
    }

    // Navigate back inside the page history before asking to leave the app
    val handleExitRequest = remember(webView) {
        {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                onExitRequest()
            }
        }
    }

    // The system back press is intercepted only while this composable is composed, so this code
    // does not handle back while the offline screen is shown.
    BackHandler(onBack = handleExitRequest)

    // The factory returns the same instance every time, so the page state is kept when this view
    // is added again after the offline screen.
    AndroidView(
        factory = { webView },
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * The exit button calls onConfirmExit, while the cancel button, a tap outside the dialog and the
 * back key all go through onDismiss.
 */
@Composable
internal fun ExitDialog(onConfirmExit: () -> Unit, onDismiss: () -> Unit) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.exit_app))
    val primaryColor = Color(0xFF4A0281)
    val exitColor = Color(0xFFD70000)

    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(16.dp))
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            LottieAnimation(
                composition = composition,
                modifier = Modifier.size(120.dp),
                iterations = LottieConstants.IterateForever
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = "خروج از برنامه؟",
                color = primaryColor,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(24.dp))

            Row {
                Button(
                    onClick = onConfirmExit,
                    colors = ButtonDefaults.buttonColors(containerColor = exitColor)
                ) {
                    Text(text = "خروج")
                }

                Spacer(modifier = Modifier.width(8.dp))

                Button(
                    onClick = onDismiss,
                    colors = ButtonDefaults.buttonColors(containerColor = primaryColor)
                ) {
                    Text(text = "انصراف")
                }
            }
        }
    }
}

@Composable
internal fun LoadingIndicator() {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading))

    // Consume touches so the page underneath can't be used while loading
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.White.copy(alpha = 0.8f))
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {
        },
        contentAlignment = Alignment.Center) {
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(80.dp),
            iterations = LottieConstants.IterateForever
        )
    }
}

/**
 * Chooses between the offline screen and the WebView with its loading overlay. The exit dialog is
 * composed outside that choice, so it can appear over either screen.
 */
@Composable
fun WebScreen() {
    val context = LocalContext.current

    // Starts true so the overlay covers the blank WebView until the first onPageFinished clears
    // it.
    var isLoading by remember { mutableStateOf(true) }
    var isNetworkError by remember { mutableStateOf(false) }
    var showExitDialog by remember { mutableStateOf(false) }

    val webView = remember { WebView(context) }
    // The WebView is destroyed only when WebScreen itself leaves composition, not when the offline
    // screen temporarily replaces WebViewContent.
    DisposableEffect(webView) { onDispose { webView.destroy() } }

    // Network error specific states
    var lastFailedUrl by remember { mutableStateOf<String?>(null) }
    var isInitialLoadDone by remember { mutableStateOf(false) }

    // Check network connection
    LaunchedEffect(true) {
        // If this startup check fails, lastFailedUrl stays null, so the first retry calls reload()
        // instead of loadUrl().
        if (!isNetworkAvailable(context)) {
            isNetworkError = true
        }
    }

    // Show no internet screen if disconnected
    if (isNetworkError) {
        val handleRetry = remember(context, webView) {
            {
                // Retry does nothing while the device is still offline, so the screen stays in
                // place. Clearing isNetworkError brings WebViewContent back. lastFailedUrl is read
                // through its state at tap time, so the latest failure is the one loaded.
                if (isNetworkAvailable(context)) {
                    isNetworkError = false
                    val url = lastFailedUrl
                    if (url != null) {
                        webView.loadUrl(url)
                    } else {
                        webView.reload()
                    }
                }
            }
        }
        NoInternetScreen(handleRetry)
    } else {
        // Show normal WebView content
        Box(
            modifier = Modifier.fillMaxSize()) {
            // Create a remembered handler for network errors to prevent recreation
            val handleNetworkError =
                remember {
                    { url: String? ->
                        lastFailedUrl = url
                        // These writes go through state objects, so a handler remembered without
                        // keys still updates the current screen. Setting isNetworkError removes
                        // WebViewContent on the next recomposition.
                        isNetworkError = true
                    }
                }
            val handleExitRequest = remember { { showExitDialog = true } }
            val handleInitialLoadDone = remember { { isInitialLoadDone = true } }

            WebViewContent(
                webView = webView,
                onLoadingStateChange = { loading -> isLoading = loading },
                onNetworkError = handleNetworkError,
                onExitRequest = handleExitRequest,
                isInitialLoadDone = isInitialLoadDone,
                onInitialLoadDone = handleInitialLoadDone
            )

            if (isLoading) {
                LoadingIndicator()
            }
        }
    }

    if (showExitDialog) {
        // findActivity unwraps ContextWrapper layers, such as a theme wrapper around the Activity.
        // If no Activity is found, confirming exit does nothing.
        val activity = LocalContext.current.findActivity()
        val handleConfirmExit =
            remember<() -> Unit>(activity) {
                {
                    activity?.finish()
                }
            }
        val handleDismiss = remember { { showExitDialog = false } }
        ExitDialog(handleConfirmExit, handleDismiss)
    }
}

/**
 * Full-screen offline notice. The retry button only forwards to onRetry, which decides whether the
 * connection is back.
 */
@Composable
internal fun NoInternetScreen(onRetry: () -> Unit) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.no_internet))

    val primaryColor = Color(0xFF4A0281)
    val backgroundColor = Color.White

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .then(
                    Modifier
                        .background(color = backgroundColor, shape = RectangleShape)
                ).padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Lottie Animation
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(250.dp),
            iterations = LottieConstants.IterateForever
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Title
        Text(
            text = "مشکل در اتصال به اینترنت",
            color = primaryColor,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFonts.YeKanBa,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Description
        Text(
            text = "لطفاً اتصال اینترنت خود را بررسی کرده و دوباره تلاش کنید",
            color = Color.Gray,
            fontSize = 14.sp,
            fontFamily = AppFonts.iransans,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(32.dp))

        Button(
            onClick = onRetry,
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
        ) {
            Text(
                text = "تلاش مجدد"
            )
        }
    }
}

/**
 * Recurses through baseContext. For a wrapper around a wrapper around an Activity, it returns that
 * Activity after two steps. It returns null once the chain ends in a Context that is neither an
 * Activity nor a ContextWrapper.
 */
internal fun Context.findActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}

/**
 * Looks only at the active network's transports and capabilities and does not test whether any
 * server is actually reachable.
 */
internal fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network, or no capabilities reported for it, counts as offline.
    val activeNetwork = connectivityManager.activeNetwork ?: return false
    val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

    // The transport tests come first, so a Wi-Fi network whose capabilities lack
    // NET_CAPABILITY_INTERNET still returns true. An Ethernet network returns true only when it
    // has that capability.
    return when {
        // Wi-Fi and cellular count; any other transport counts when it offers internet.
        networkCapabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_WIFI,
        ) -> true

        networkCapabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_CELLULAR,
        ) -> true

        else -> networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
