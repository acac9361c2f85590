package license

/** The answer to a device authorization. */
enum class LicenseResult {
    /** The device may read with the account. */
    AUTHORIZED,
    /** The server refused this device. */
    NOT_AUTHORIZED,
    /** The account is already used on as many devices as it may be. */
    DEVICE_LIMIT,
    /** No answer: not asked, or the request failed. */
    UNKNOWN
}
