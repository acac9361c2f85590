/*
 * Has two roles, and lambda's type depends on which one is called. As a CompletableOnSubscribe,
 * lambda must be a BaseRenderView.TileState: subscribe loads that page's cached background image,
 * cuts it into a 3x3 tile grid and stores the grid on the state. As a Consumer, lambda must be a
 * one-argument function that receives each value.
 */
package app.neworder

import android.graphics.Bitmap
import android.graphics.Rect
import com.evsanor.pressreader.android.newspaperview.BaseRenderView
import ui.BitmapUtils

class BitmapSplitAction(private val kind: Int, val lambda: Any) : io.reactivex.functions.Consumer<Any?>, io.reactivex.CompletableOnSubscribe {
    override fun subscribe(task: io.reactivex.CompletableEmitter) {
        val page = lambda as BaseRenderView.TileState
        val coverBitmap = BitmapUtils.loadBitmap(
            page.page.owner.context.cacheDir,
            "p" + page.page.index + "_bg.jpg")
        // If the image is missing or the task is already disposed, nothing is signalled, so the
        // completable never completes or errors.
        if (coverBitmap != null && !task.isDisposed()) {

            // Cut the page background into a 3x3 grid of tiles
            val tiles = Array(3) { arrayOfNulls<Bitmap>(3) }
            // Integer division drops leftover pixels: a 100x100 image gives 33x33 tiles, so the
            // last pixel row and column are in no tile.
            val tileHeight = coverBitmap.height / 3
            val tileWidth = coverBitmap.width / 3

            val rect = Rect(0, 0, tileWidth, tileHeight)
            for (y in 0..2) {
                for (x in 0..2) {
                    // Disposal part way through returns without recycling coverBitmap or storing
                    // the partial grid.
                    if (task.isDisposed()) {
                        return
                    }
                    try {
                        tiles[y][x] = Bitmap.createBitmap(
                            coverBitmap,
                            rect.left,
                            rect.top,
                            rect.width(),
                            rect.height())
                    } catch (e: OutOfMemoryError) {
                        timber.log.Timber.e(e)
                    } catch (e: Exception) {
                        timber.log.Timber.e(e)
                    }
                    // Moves right by one tile width. A failed createBitmap leaves the tile null,
                    // and the shift still happens.
                    rect.left += tileWidth
                    rect.right += tileWidth
                }

                // Moves back to the left edge and one tile row down for the next y.
                rect.left = 0
                rect.right = tileWidth
                rect.top += tileHeight
                rect.bottom += tileHeight
            }

            // The source is recycled only after every tile has been cut from it.
            coverBitmap.recycle()

            page.tiles = tiles
            page.tileHeight = tileHeight
            page.tileWidth = tileWidth

            task.onComplete()
        }
    }

    /**
     * Both branches call lambda the same way, so kind does not change the result.
     */
    override fun accept(p0: Any?) = when (kind) {
        0 -> {
            val lambda = lambda as Function1<Any?, Unit>
            lambda.invoke(p0)
        }
        else -> {
            val lambda = lambda as Function1<Any?, Unit>
            lambda.invoke(p0)
        }
    }
}
