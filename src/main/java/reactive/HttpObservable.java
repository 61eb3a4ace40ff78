package reactive;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * The Observable every AppApi method returns. Retrofit builds it through {@link #callAdapterFactory()}:
 * the call is adapted as an Observable of the same type by the next factory that handles
 * Observable (RxJava2CallAdapterFactory), and that Observable is wrapped.
 *
 * @param <T> the type of the response body
 */
public final class HttpObservable<T> extends Observable<T> {

    private final ObservableSource<T> source;

    HttpObservable(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // Adds no operators: subscribers get exactly what the delegate Observable emits.
        source.subscribe(observer);
    }

    public static CallAdapter.Factory callAdapterFactory() {
        return new CallAdapter.Factory() {
            @Override
            public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
                // Returning null lets Retrofit try its other factories for any other return type.
                if (getRawType(returnType) != HttpObservable.class) {
                    return null;
                }
                // The single type argument is the body type, e.g. HttpObservable<HttpResult<X>>
                // gives HttpResult<X>; the return type must be declared with that argument.
                Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
                Type observableType = TypeToken.getParameterized(Observable.class, bodyType).getType();
                @SuppressWarnings("unchecked")
                final CallAdapter<Object, Observable<Object>> delegate =
                        (CallAdapter<Object, Observable<Object>>) retrofit.callAdapter(observableType, annotations);
                return new CallAdapter<Object, HttpObservable<Object>>() {
                    @Override
                    public Type responseType() {
                        // Taken from the delegate, so converters see the same body type as for a
                        // plain Observable.
                        return delegate.responseType();
                    }

                    @Override
                    public HttpObservable<Object> adapt(Call<Object> call) {
                        return new HttpObservable<>(delegate.adapt(call));
                    }
                };
            }
        };
    }
}
