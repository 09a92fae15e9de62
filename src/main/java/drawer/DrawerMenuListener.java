/*
 * A single-method callback that DrawerAdapter invokes from a row's click handler.
 */
package drawer;

/**
 * Receives the index of the drawer entry the user picked.
 */
public interface DrawerMenuListener {
    void onDrawerItemSelected(int position);
}
