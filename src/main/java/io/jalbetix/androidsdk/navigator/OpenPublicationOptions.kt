package io.jalbetix.androidsdk.navigator

import io.jalbetix.androidsdk.publication.Locator

/** Options of openPublicationFromJSON: where to start and the view settings to start with. */
data class OpenPublicationOptions(val initialLocator: Locator?, val viewSettings: ViewSettings)
