/*
 * Builds one ChildViewWalker and a RootViewWalker that wraps that same instance.
 */
package view.traverse;

public final class ViewHierarchyWalker {

    public final ChildViewWalker childWalker;

    public final RootViewWalker rootWalker;

    public ViewHierarchyWalker() {
        childWalker = new ChildViewWalker();
        rootWalker = new RootViewWalker(childWalker);
    }
}
