/*
 * Keeps a DelegateTarget as a ServiceProvider.ServiceCallback; no other behavior is defined here.
 */
package app.ui.insets;

import app.service.ServiceProvider;

public final class DelegateHolder implements ServiceProvider.ServiceCallback {
    public final DelegateTarget target;

    public DelegateHolder(DelegateTarget delegateTarget) {
        this.target = delegateTarget;
    }
}
