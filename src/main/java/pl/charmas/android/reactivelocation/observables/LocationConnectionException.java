package pl.charmas.android.reactivelocation.observables;

/**
 * Thrown when location connection fails
 */
public class LocationConnectionException extends RuntimeException {
}
