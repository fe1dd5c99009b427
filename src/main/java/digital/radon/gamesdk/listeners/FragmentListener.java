package digital.radon.gamesdk.listeners;

/**
 * Marks a screen that the host activity talks to.
 */
public interface FragmentListener {
}
