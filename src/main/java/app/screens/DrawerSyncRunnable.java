package app.screens;

import com.RaldaDex.wallpaper.greetings.Fragment.NavigationDrawerFragment;

/**
 * Lets syncState on the fragment's drawerToggle run later as a task.
 */
public final class DrawerSyncRunnable implements Runnable {
    public final NavigationDrawerFragment drawerFragment;

    public DrawerSyncRunnable(NavigationDrawerFragment fragment) {
        this.drawerFragment = fragment;
    }

    @Override
    public void run() {
        drawerFragment.drawerToggle.syncState();
    }
}
