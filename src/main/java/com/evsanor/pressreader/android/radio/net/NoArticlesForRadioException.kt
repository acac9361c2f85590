package com.evsanor.pressreader.android.radio.net

/** The radio answer holds no article to play. */
class NoArticlesForRadioException : RuntimeException("No articles for radio")
