package app.download5;

import kf.Observable;

import og.Subject;
import og.e_2;

public class RxBus {
    public static volatile RxBus instance;
    public final Subject<Object> subject = e_2.create().toSerialized();

    public RxBus() {
    }

    public static RxBus getInstance() {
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
