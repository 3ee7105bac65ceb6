package app.web

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import ir.asandars.app.R

/**
 * Fonts used inline (outside of the Material typography scale).
 */
object AppFonts {
    /** mikhak_bold font family. */
    val YeKanBa = FontFamily(Font(R.font.mikhak_bold, FontWeight.Bold))

    /** iransans font: خروج، انصراف، تلاش مجدد buttons and dialog text. */
    val iransans = FontFamily(Font(R.font.iransans, FontWeight.Normal))
}
