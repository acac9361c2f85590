/*
 * Stand-in for the Marfeel Compass SDK, which no registry serves: the kinds of user that the
 * tracker reports.
 */
package com.marfeel.compass.core.model.compass

sealed class UserType {
    object Anonymous : UserType()

    object Logged : UserType()

    data class Custom(val id: Int) : UserType()
}
