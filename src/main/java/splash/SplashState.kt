package splash

/**
 * What the splash screen shows: the start-up progress, the sign-in asked for at start, or
 * nothing any more (the splash is closed).
 */
enum class SplashState {
    Loading,
    Authorization,
    Closed
}
