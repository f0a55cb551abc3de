/*
 * Stand-in for io.geewit.core.jackson.view.View of the geewit core library, which Maven Central
 * does not serve. Only what this project uses: Jackson view markers.
 */
package io.geewit.core.jackson.view;

/**
 * The base view; Tree and Internal show its properties and more.
 */
public interface View {
    /**
     * Adds the children of a tree node.
     */
    interface Tree extends View {
    }

    /**
     * Adds internal properties such as the parent id path.
     */
    interface Internal extends View {
    }
}
