/*
 * Base for tree nodes: addChild creates the child list on first use and calls the child's
 * onAttached hook, removeChild calls onDetached, and toDebugString appends the children's toString
 * text after describe().
 */
package unnamed

import java.util.ArrayList

abstract class TreeNode {
    abstract fun describe(): String
    var children: MutableList<TreeNode>? = null
    var position = 0
    var depth: Int = 0
    var index: Int = -1
    open fun onAttached(parent: TreeNode) {}
    open fun onDetached(parent: TreeNode) {}

    fun addChild(child: TreeNode) {
        (children ?: ArrayList<TreeNode>(1).also { children = it }).add(child)

        child.onAttached(this)
    }

    fun removeChild(child: TreeNode) {
        // If no list exists, nothing happens; otherwise onDetached runs even when the child is not
        // in the list.
        children?.let {
            child.onDetached(this)
            it.remove(child)
        }
    }
    open fun reset() {}

    fun toDebugString(): String {
        val children = children?.joinToString(" ")

        return describe() + buildString {
            if (!children.isNullOrBlank()) {
                append(" ")
                append("children: $children")
            }
        }
    }

    companion object {

    }
}
