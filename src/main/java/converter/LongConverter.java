/*
 * Treats a Long as a count of milliseconds for both an instant and a duration, returning the
 * unboxed value unchanged from each getter and ignoring any chronology.
 */
package converter;

import org.joda.time.Chronology;

public class LongConverter extends AbstractConverter implements MillisConverter,
        ChronologyConverter,
        DurationConverter {

    public static final LongConverter INSTANCE = new LongConverter();

    @Override
    public long getMillis(Object object, final Chronology chrono) {
        return (Long) object;
    }

    @Override
    public long getDurationMillis(Object object) {
        return (Long) object;
    }

    @Override
    public Class<?> getType() {
        return Long.class;
    }
}
