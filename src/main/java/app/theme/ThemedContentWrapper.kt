package app.theme

import app.ui.ThemeComposables
import q0.e2_2
import q0.j_2
import y0.a_2

class ThemedContentWrapper(
    val activity: ThemeColorPalette,
    content: a_2,
    val changedFlags: Int
) : (j_2, Int) -> Unit {
    val content: (j_2, Int) -> Unit = content

    override fun invoke(composer: j_2, changed: Int) {
        // Bit 0 is always set in the flags passed on, whatever changedFlags holds.
        val int = e2_2.a(changedFlags or 1)
        ThemeComposables.appTheme(activity, content as a_2, composer, int)
    }
}
