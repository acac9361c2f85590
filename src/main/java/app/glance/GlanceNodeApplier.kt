package app.glance

import androidx.compose.runtime.AbstractApplier
import androidx.glance.Emittable
import androidx.glance.EmittableWithChildren

class GlanceNodeApplier(
    rootNode: EmittableWithChildren
) : AbstractApplier<Any>(rootNode) {
    /**
     * The root's depth allowance, given back to any child that resets the depth for its children.
     */
    val maxDepth = rootNode.maxDepth

    override fun insertTopDown(index: Int, instance: Any) {
        val node = instance as Emittable
    }

    override fun insertBottomUp(index: Int, instance: Any) {
        val node = instance as Emittable
        // maxDepth on each container holds how many more nesting levels it may take below it; each child
        // gets one less.
        val depth = (current as EmittableWithChildren).maxDepth
        // Fails with IllegalArgumentException once the allowance reaches zero, before the node is
        // attached.
        require(depth > 0) {
            "Too many embedded views for the current surface. " +
                    "The maximum depth is: ${(root as EmittableWithChildren).maxDepth}"
        }
        if (node is EmittableWithChildren) {
            node.maxDepth = if (node.resetsDepthForChildren) maxDepth else depth - 1
        }
        currentChildren().add(index, node)
    }

    override fun remove(index: Int, count: Int) {
        val currentChildren = currentChildren()
        // A single removal goes straight to removeAt instead of through a subList view.
        if (count == 1) {
            currentChildren.removeAt(index)
        } else {
            currentChildren.subList(index, index + count).clear()
        }
    }

    override fun move(from: Int, to: Int, count: Int) {
        val currentChildren = currentChildren()
        // Moving forward, removing the block first shifts later indices down by count. Example:
        // from=1, to=5, count=2 inserts at 3.
        val effectiveTo = if (from > to) to else to - count
        if (count == 1) {
            // For neighbours, set returns the old value at to, which is written back at from.
            if (from == to + 1 || from == to - 1) {
                // We're swapping 1 element
                currentChildren[from] = currentChildren.set(to, currentChildren[from])
            } else {
                // Simple case, we're just moving 1 element. We don't have to shift
                // elements around the one we are moving, we can just remove it,
                // and insert it in the new place
                val element = currentChildren.removeAt(from)
                currentChildren.add(effectiveTo, element)
            }
        } else {
            // We need to remove `count` elements starting at `from`, and add
            // them at `to`. When we go `to - from` though, we're actually adding
            // them after having removed them earlier, which results in an error.
            // We need to account for that.
            val subList = currentChildren.subList(from, from + count)
            // Copied first, because subList is a view that clear() empties.
            val replacedChildren = subList.toList()
            subList.clear()
            currentChildren.addAll(effectiveTo, replacedChildren)
        }
    }

    /**
     * Only the root's direct children are cleared.
     */
    override fun onClear() {
        (root as EmittableWithChildren).children.clear()
    }

    fun currentChildren(): ArrayList<Emittable> =
        when (val current = this.current as Emittable) {
            is EmittableWithChildren -> current.children
            else -> error("Current node cannot accept children")
        }
}
