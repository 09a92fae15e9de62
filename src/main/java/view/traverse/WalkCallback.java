package view.traverse;

/**
 * What a walker hands each view it reaches to.
 */
public interface WalkCallback {
}
