/*
 * Describes one group entry from a group reply and converts it to a TreeNode, passing referenceId,
 * name, child count, parentId and path in that order.
 */
package net.quaritor.talrovex.finddevice.models.messages

import Sb.TreeNode
import T6.SerializedName
import androidx.annotation.Keep

@Keep
data class GroupItem(
    /* String referenceId. */
    @SerializedName("referenceId")
    val referenceId: String,
    /* String Parent ID. */
    @SerializedName("parentId")
    val parentId: String? = null,
    /* String path. */
    @SerializedName("path")
    val path: String,
    /* String name. */
    @SerializedName("name")
    val name: String,
    /* Int hasGroupAccess. */
    @SerializedName("hasGroupAccess")
    val hasGroupAccess: Int? = null,
    /* Int chCnt. */
    @SerializedName("chCnt")
    val childCount: Int? = null)
{
    fun toTreeNode(): TreeNode {
        // A missing chCnt becomes 0, so a null childCount yields TreeNode(referenceId, name, 0,
        // parentId, path).
        return TreeNode(referenceId, name, childCount ?: 0, parentId, path)
    }
}
