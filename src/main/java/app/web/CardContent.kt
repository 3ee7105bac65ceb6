/*
 * Builds the body of the exit confirmation card as a ColumnScope lambda, so a caller with a
 * column-scoped container can pass it straight in. The caller supplies the Lottie load result, two
 * button colors and two click handlers; nothing is stored, and each recomposition reads
 * compositionResult.value afresh. Layout runs top to bottom: a looping animation, the centered
 * question, then a row of exit and cancel buttons sharing the width equally.
 */
package app.web

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieConstants

/**
 * Content of the exit confirmation card: animation, question and two buttons.
 */
fun CardContent(
    compositionResult: LottieCompositionResult,
    exitColor: Color,
    onExit: () -> Unit,
    cancelColor: Color,
    onCancel: () -> Unit
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // compositionResult.value is null until the animation has loaded, so this slot draws
        // nothing until then rather than failing.
        LottieAnimation(
            composition = compositionResult.value,
            modifier = Modifier.size(100.dp),
            iterations = LottieConstants.IterateForever
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = "آیا مطمئن هستید که میخواهید خارج شوید؟",
            color = Color.Black,
            fontSize = 14.sp,
            fontFamily = AppFonts.iransans,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(24.dp))
        // SpaceEvenly has no visible effect here, because the weighted buttons take all remaining
        // width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // With weight(1f) on both buttons and a fixed 16dp spacer, leftover width splits
            // evenly; a 300dp row gives each button 142dp.
            Button(
                onClick = onExit,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = exitColor),
                content = ButtonContent
            )
            // This fixed gap is taken out before the weights split the rest.
            Spacer(modifier = Modifier.width(16.dp))
            Button(
                onClick = onCancel,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = cancelColor),
                content = CancelButtonContent
            )
        }
    }
}
