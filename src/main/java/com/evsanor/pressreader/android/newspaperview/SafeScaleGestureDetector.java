/*
 * Wraps the platform ScaleGestureDetector so an IllegalArgumentException thrown while handling a
 * touch event is logged and reported as not handled, instead of propagating to the caller.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import logging.Logger;

public final class SafeScaleGestureDetector extends ScaleGestureDetector
{
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        try
        {
            return super.onTouchEvent(event);
        }
        catch (IllegalArgumentException e)
        {
            Logger.logError(e);
            return false;
        }
    }

    public SafeScaleGestureDetector(Context context, OnScaleGestureListener listener)
    {
        super(context, listener);
    }
}
