package api2;

/**
 * The same observer as {@link ApiObserver}, under the name part of the presenters use.
 *
 * @param <T> the type of the envelope's data
 */
public abstract class ResponseObserver<T> extends ApiObserver<T> {
}
