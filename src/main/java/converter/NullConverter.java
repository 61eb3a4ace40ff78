/*
 * Handles a null input for each conversion it implements: the interval becomes empty at the
 * current time, the duration is zero, and the period is cleared.
 */
package converter;

import org.joda.time.Chronology;
import org.joda.time.DateTimeUtils;
import org.joda.time.ReadWritableInterval;
import org.joda.time.ReadWritablePeriod;
import org.joda.time.ReadablePeriod;

/**
 * 只要输入【Null】 则无论如何都有效
 */
public class NullConverter extends AbstractConverter implements
        MillisConverter,
        ChronologyConverter,
        DurationConverter,
        PeriodTypeConverter,
        IntervalSetConverter {

    public static final NullConverter INSTANCE = new NullConverter();


    @Override
    public void setInto(final ReadWritableInterval writableInterval, final Object object, final Chronology chrono) {
        // The given chronology is applied as it is, even when it is null.
        writableInterval.setChronology(chrono);
        // A null input becomes an empty interval at the instant DateTimeUtils.currentTimeMillis()
        // returns, so start equals end.
        long ms = DateTimeUtils.currentTimeMillis();
        writableInterval.setInterval(ms, ms);
    }

    @Override
    public long getDurationMillis(Object object) {
        // A null input always counts as a zero-length duration.
        return 0;
    }

    @Override
    public void setInto(final ReadWritablePeriod writablePeriod,
                        final Object object,
                        final Chronology chronology) {
        // Setting a null ReadablePeriod resets the writable period to zero in every field.
        writablePeriod.setPeriod((ReadablePeriod) null);
    }

    @Override
    public Class<?> getType() {
        // Returns null instead of a class, since the input this converter matches has no type.
        return null;
    }
}
