package editmode

/** A screen change the publications editor asks its screen to make. */
sealed class NavigationEvent {

    /**
     * Go to [destination]. With [returnImmediately] the screen leaves at once, as nothing was
     * selected to save.
     */
    data class Destination(val destination: String, val returnImmediately: Boolean) : NavigationEvent()
}
