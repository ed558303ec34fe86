package app.marker;

/**
 * Declares no members, so implementing it adds no methods or behavior.
 */
public interface Marker {
}
