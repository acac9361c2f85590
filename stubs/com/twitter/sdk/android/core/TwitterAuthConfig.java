package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK's TwitterAuthConfig, the app's Twitter keys (the SDK is not in any
 * registry this build uses). No Twitter sign-in is made, so it holds no keys.
 */
public class TwitterAuthConfig {
}
