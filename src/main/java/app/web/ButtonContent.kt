/*
 * Three label lambdas for Material buttons, each drawing white 12sp text in the iransans font,
 * passed as a Button's content slot.
 */
package app.web

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * The RowScope receiver lets this fill a Button's content slot directly; CardContent uses it for
 * the exit button.
 */
val ButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "خروج",
        color = Color.White,
        fontSize = 12.sp,
        fontFamily = AppFonts.iransans
    )
}

val CancelButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "انصراف",
        color = Color.White,
        fontSize = 12.sp,
        fontFamily = AppFonts.iransans
    )
}

val RetryButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "تلاش مجدد",
        color = Color.White,
        fontSize = 12.sp,
        fontFamily = AppFonts.iransans
    )
}
