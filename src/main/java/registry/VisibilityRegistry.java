/*
 * Keeps the registered view references in one list reached through a static instance field, which
 * callers must create and assign.
 */
package registry;

import java.util.ArrayList;

import views.ViewReference;

/**
 * The views whose hierarchy is published. instance stays null until one is set, and then nothing
 * is walked or published.
 */
public final class VisibilityRegistry {
    public static VisibilityRegistry instance;

    public final ArrayList<ViewReference> entries = new ArrayList<>();
}
