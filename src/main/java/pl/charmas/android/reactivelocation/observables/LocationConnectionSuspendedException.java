package pl.charmas.android.reactivelocation.observables;

/**
 * Thrown when location connection is suspended
 */
public class LocationConnectionSuspendedException extends RuntimeException {
}
