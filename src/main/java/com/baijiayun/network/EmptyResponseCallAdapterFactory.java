/*
 * A Retrofit call-adapter factory that first asks the rest of the adapter chain for an adapter.
 * When the method's return type has Observable as its raw class, it wraps that adapter so each
 * emitted item passes through a flatMap. Other return types get the next adapter unchanged. The
 * wrapper reports the delegate's response type, so body conversion is unaffected.
 */
package com.baijiayun.network;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Wraps whichever call adapter comes next in the chain, intercepting only return types whose raw
 * class is Observable.
 */
public class EmptyResponseCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, Retrofit retrofit) {
        // nextCallAdapter skips this factory and returns what the later factories would pick, so
        // the wrapper always has a real adapter to delegate to.
        CallAdapter<?, ?> callAdapter = retrofit.nextCallAdapter(this, returnType, annotations);
        Class returnRawType = getRawType(returnType);
        if (returnRawType == Observable.class) {
            return new EmptyResponseObservableCallAdapter((CallAdapter)callAdapter);
        } else {
            return callAdapter;
        }
    }

    public static class EmptyResponseObservableCallAdapter implements CallAdapter<Observable<?>, Object> {
        private final CallAdapter<Observable<?>, ?> delegate;

        public EmptyResponseObservableCallAdapter(CallAdapter<Observable<?>, ?> delegate) {
            this.delegate = delegate;
        }

        @NonNull
        @Override
        public Object adapt(Call<Observable<?>> call) {
            // Each item from the delegate's Observable is re-emitted through Observable.just; the
            // null branch emits a fresh Object in its place.
            return ((Observable) delegate.adapt(call)).flatMap(o -> {
                if (o == null) {
                    return Observable.just(new Object());
                }
                return Observable.just(o);
            });
        }

        @NonNull
        @Override
        public Type responseType() {
            // Returning the delegate's type lets Retrofit keep choosing the body converter for the
            // declared element type.
            return delegate.responseType();
        }
    }

}
