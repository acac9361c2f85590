package decoration

/**
 * The list decoration that puts a fixed spacing below every item (except the classes excluded):
 * the same class as [HeaderExclusionDecoration], under the name the onboarding grid and the search
 * carousel use.
 */
typealias SpacingItemDecoration = HeaderExclusionDecoration
