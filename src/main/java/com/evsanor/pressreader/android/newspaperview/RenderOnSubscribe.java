package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Runs one render request on the subscribing thread and emits whether its result is ready, then
 * completes. Nothing is emitted once the subscriber has cancelled.
 */
public final class RenderOnSubscribe implements FlowableOnSubscribe<Boolean> {
    public final BaseRenderView.RenderWorker worker;
    public final BaseRenderView.RenderRequest request;

    public RenderOnSubscribe(BaseRenderView.RenderWorker worker, BaseRenderView.RenderRequest request) {
        this.worker = worker;
        this.request = request;
    }

    @Override
    public void subscribe(FlowableEmitter<Boolean> emitter) {
        boolean ready = worker.render(request);
        if (!emitter.isCancelled()) {
            emitter.onNext(ready);
            emitter.onComplete();
        }
    }
}
