package app.web

import androidx.compose.runtime.MutableState

/**
 * Updates URL state and loading state.
 */
fun UrlStateUpdater(
    urlState: MutableState<String>,
    loadingState: MutableState<Boolean>
): (String) -> Unit = { url ->
    urlState.value = url
    loadingState.value = true
}
