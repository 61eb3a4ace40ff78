/*
 * Process-wide event bus: one lazily created instance holds a serialized PublishSubject. post
 * pushes any object to current subscribers, and toObservable filters the stream by class; events
 * posted with no subscribers are lost.
 */
package app.download5;

import io.reactivex.Observable;

import io.reactivex.subjects.Subject;
import io.reactivex.subjects.PublishSubject;

public class RxBus {
    public static volatile RxBus instance;
    public final Subject<Object> subject = PublishSubject.create().toSerialized();

    public RxBus() {
    }

    public static RxBus getInstance() {
        // Double-checked locking; the volatile field makes the new instance visible to other
        // threads.
        if (instance == null) {
            synchronized (RxBus.class) {

                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public boolean hasObservers() {
        return subject.hasObservers();
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public <T> Observable<T> toObservable(final Class<T> eventType) {
        return subject.ofType(eventType);
    }

}
