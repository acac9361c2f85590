package app.theme

import q0.n3_2

object StateHolderHolder {
    /**
     * A single holder for all callers, built from the ThemeStateHolder constructor reference.
     */
    val stateHolder = n3_2(::ThemeStateHolder)
}
