/*
 * Stand-in for io.geewit.core.utils.tree.TreeNode of the geewit core library, which Maven Central
 * does not serve. Only the members that this project reads, and setters to build a tree.
 */
package io.geewit.core.utils.tree;

import java.util.List;

/**
 * A node of a tree, kept by its parent id and its parent id path.
 * @param <N> the node type
 * @param <ID> the id type
 */
public abstract class TreeNode<N extends TreeNode<N, ID>, ID> {
    protected ID id;

    protected ID parentId;

    protected String parentIds;

    protected List<N> children;

    public void setParentId(ID parentId) {
        this.parentId = parentId;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    public void setChildren(List<N> children) {
        this.children = children;
    }
}
