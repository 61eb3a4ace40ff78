/*
 * Adapts a Transformer into a Closure: executing the closure runs the transformer on the input and
 * drops its result, so only the transformer's side effects matter. The factory turns a null
 * transformer into a do-nothing closure.
 */
package functors;

import org.apache.commons.collections4.functors.NOPClosure;
import java.io.Serializable;

import org.apache.commons.collections4.Closure;
import org.apache.commons.collections4.Transformer;

public class TransformerClosure<E> implements Closure<E>, Serializable {

    private static final long serialVersionUID = -5194992589193388969L;

    private final Transformer<? super E, ?> iTransformer;

    public TransformerClosure(Transformer<? super E, ?> transformer) {
        iTransformer = transformer;
    }

    public static <E> Closure<E> transformerClosure(Transformer<? super E, ?> transformer) {
        if (transformer == null) {
            return NOPClosure.nopClosure();
        }
        return new TransformerClosure<E>(transformer);
    }

    @Override
    public void execute(E input) {
        // The transformed value is discarded.
        iTransformer.transform(input);
    }

    public Transformer<? super E, ?> getTransformer() {
        return iTransformer;
    }
}
