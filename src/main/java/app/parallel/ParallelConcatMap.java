/*
 * Applies a concat-map to every rail of a parallel flowable: each rail's items are mapped to
 * publishers whose outputs are emitted on that same rail one after another, in order. It wraps
 * each downstream subscriber in a concat-map subscriber and subscribes the source with those
 * wrappers, keeping the rail count unchanged.
 */
package app.parallel;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableConcatMap;
import io.reactivex.internal.util.ErrorMode;
import io.reactivex.parallel.ParallelFlowable;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public final class ParallelConcatMap<T, R> extends ParallelFlowable<R> {

    public final ParallelFlowable<T> source;
    public final Function<? super T, ? extends Publisher<? extends R>> mapper;
    public final int prefetch;
    public final ErrorMode errorMode;
    public ParallelConcatMap(ParallelFlowable<T> parallelSource,
                                   Function<? super T, ? extends Publisher<? extends R>> mapper,
                                   int prefetch, ErrorMode errorMode) {

            this.source = parallelSource;
            this.mapper = ObjectHelper.requireNonNull(mapper, "mapper");
        this.prefetch = prefetch;
        this.errorMode = ObjectHelper.requireNonNull(errorMode, "errorMode");
    }
    @Override
    public void subscribe(Subscriber<? super R>[] subscribers) {
        // validate rejects an array whose length differs from parallelism, signalling an error to
        // each subscriber, so nothing is subscribed to the source.
        if(!validate(subscribers)) {
            return;
        }

        int n = subscribers.length;
        Subscriber<T>[] parents = new Subscriber[n];


        for (int i = 0; i < n; i++) {
            parents[i] = FlowableConcatMap.subscribe(subscribers[i], mapper, prefetch, errorMode);
        }


        source.subscribe(parents);
    }

    @Override
    public int parallelism() {
        return source.parallelism();
    }
}
