/*
 * Models the result of an access check as one of three cases: allowed with a set of notification
 * permissions, no access, or pending.
 */
package app.catalog4

import app.account.AccountBase
import app.permissions.NotificationPermission

sealed class AccessResult : AccountBase() {
        class Allowed(permissions: LinkedHashSet<NotificationPermission>) :
            AccessResult() {
            /**
             * Exposes the insertion-ordered set through the read-only Set type.
             */
            val permissions: Set<NotificationPermission> = permissions
        }

        class NoAccess : AccessResult()

        class Pending : AccessResult()
    }
