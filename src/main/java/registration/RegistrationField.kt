package registration

/**
 * One field of the registration form: the child of the account response that holds its value, and
 * the value read from it (null until read).
 */
class RegistrationField(val xmlName: String) {
    var value: String? = null
}
