package Sb

/**
 * One group in the device-group tree: its id, name, how many children it has, its parent (null at
 * the root) and its path.
 */
data class TreeNode(
    val id: String,
    val name: String,
    val childCount: Int,
    val parentId: String?,
    val path: String,
)
