package com.google.firebase.messaging

import feed.BaseFeed as FeedSource
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import io.reactivex.functions.BiFunction

class x_2 :
    SuccessContinuation<Any?, Void>, BiFunction<Any?, Any?, Any>, FeedSource.FeedListener {
    val arg: Any?

    constructor(value: Any?) : super() {
        this.arg = value
    }

    /**
     * Needs arg to be a two-argument function.
     */
    override fun apply(p0: Any?, p1: Any?): Any {
        return (this.arg as (Any?, Any?) -> Unit).invoke(p0, p1)
    }

    /**
     * Needs arg to be a topic String and p0 the TopicsSubscriber. One instance serves only the role that matches what
     * arg holds.
     */
    override fun then(p0: Any?): Task<Void> {
        return (p0 as TopicsSubscriber).subscribeToTopic(this.arg as String)
    }
}
