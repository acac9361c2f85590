package com.evsanor.pressreader.android.core.dalravan.domain.exception

/**
 * The failure HotSpotDataSource hands back instead of querying the repository when hot spots are
 * switched off.
 */
class HotSpotNotEnabledException : Exception("Hot spots are not enabled")
