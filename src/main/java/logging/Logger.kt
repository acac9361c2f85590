/*
 * Sends every line of the app's log to android.util.Log at debug, info, warn or error level. A
 * single Root keeps the current tag, and the companion object is itself that Root. So the static
 * calls and all eight @JvmField aliases reach one object and share one tag, and a tag set anywhere
 * applies to the next line from any caller. The nested interfaces stack tag, then log, then warn
 * and error, so a caller can hold only the part it needs. Each Throwable overload logs the
 * exception's message, or its toString() when the message is null, together with the stack trace.
 */
package logging

import android.util.Log

/**
 * The app's log, written to android.util.Log. Lines go out under the tag last set with setTag or
 * tag (the app name from startup on), so a caller sets its tag right before its line. The static
 * calls and every named channel (instance, root, tree, ...) write to the same log.
 */
class Logger private constructor() {

    interface Tree {
        fun tag(tag: String)
    }

    interface Delegate : Tree {
        fun log(message: String)
    }

    interface Channel : Delegate {
        fun warn(message: String)

        fun error(error: Throwable)
    }

    open class Root : Channel {

        @Volatile
        private var currentTag: String = "Logger"

        override fun tag(tag: String) {
            currentTag = tag
        }

        open fun setTag(tag: String) = tag(tag)

        override fun log(message: String) {
            Log.d(currentTag, message)
        }

        open fun log(error: Throwable) {
            // A Throwable with no message falls back to toString(). For example, an
            // IllegalStateException() with no message logs "java.lang.IllegalStateException" as
            // its text.
            Log.d(currentTag, error.message ?: error.toString(), error)
        }

        open fun d(error: Throwable) = log(error)

        open fun debug(message: String) {
            Log.d(currentTag, message)
        }

        open fun info(message: String) {
            Log.i(currentTag, message)
        }

        override fun warn(message: String) {
            Log.w(currentTag, message)
        }

        open fun error(message: String) {
            Log.e(currentTag, message)
        }

        /**
         * This overload writes under the tag it is given and leaves currentTag unchanged, as
         * logWithTag does at debug level.
         */
        open fun error(tag: String, message: String) {
            Log.e(tag, message)
        }

        override fun error(error: Throwable) {
            Log.e(currentTag, error.message ?: error.toString(), error)
        }

        open fun e(error: Throwable) = error(error)

        open fun e(message: String) = error(message)

        open fun logError(error: Throwable) = error(error)

        open fun logException(error: Throwable) = error(error)

        open fun report(error: Throwable) = error(error)

        open fun logWithTag(tag: String, message: String) {
            Log.d(tag, message)
        }

        /** Writes the event to the log. */
        open fun post(event: Any) {
            Log.d(currentTag, event.toString())
        }
    }

    /**
     * The companion extends Root, so Logger.log(...) in Kotlin, the static calls from Java and
     * every alias field below act on this one object.
     */
    companion object : Root() {
        @JvmField
        val instance: Root = this

        @JvmField
        val root: Root = this

        @JvmField
        val DEFAULT: Root = this

        @JvmField
        val tree: Root = this

        @JvmField
        val logger: Root = this

        @JvmField
        val log: Root = this

        @JvmField
        val shared: Root = this

        @JvmField
        val bus: Root = this

        @JvmStatic
        override fun tag(tag: String) = super.tag(tag)

        @JvmStatic
        override fun setTag(tag: String) = super.setTag(tag)

        @JvmStatic
        override fun log(message: String) = super.log(message)

        @JvmStatic
        override fun log(error: Throwable) = super.log(error)

        @JvmStatic
        override fun d(error: Throwable) = super.d(error)

        @JvmStatic
        override fun debug(message: String) = super.debug(message)

        @JvmStatic
        override fun info(message: String) = super.info(message)

        @JvmStatic
        override fun warn(message: String) = super.warn(message)

        @JvmStatic
        override fun error(message: String) = super.error(message)

        @JvmStatic
        override fun error(tag: String, message: String) = super.error(tag, message)

        @JvmStatic
        override fun error(error: Throwable) = super.error(error)

        @JvmStatic
        override fun e(error: Throwable) = super.e(error)

        @JvmStatic
        override fun logError(error: Throwable) = super.logError(error)

        @JvmStatic
        override fun logException(error: Throwable) = super.logException(error)

        @JvmStatic
        override fun report(error: Throwable) = super.report(error)

        @JvmStatic
        override fun logWithTag(tag: String, message: String) = super.logWithTag(tag, message)
    }
}
