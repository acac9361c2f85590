package listeners

/**
 * Marks a screen that is laid over the content (the onboarding intro) rather than being one of the
 * content screens; it declares no members.
 */
interface ArticleBounds
