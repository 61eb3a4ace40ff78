package converter;

import ll.Chronology;
import ll.DateTimeUtils;
import ll.ReadWritableInterval;
import ll.ReadWritablePeriod;
import ll.ReadablePeriod;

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
        writableInterval.setChronology(chrono);
        // A null input becomes an empty interval at the instant DateTimeUtils.c() returns, so
        // start equals end.
        long ms = DateTimeUtils.c();
        writableInterval.setInterval(ms, ms);
    }

    @Override
    public long getDurationMillis(Object object) {
        // A null input always has zero duration.
        return 0;
    }

    @Override
    public void setInto(final ReadWritablePeriod writablePeriod,
                        final Object object,
                        final Chronology chronology) {
        // Clears the period; the object and chronology arguments are not read.
        writablePeriod.setPeriod((ReadablePeriod) null);
    }

    @Override
    public Class<?> getType() {
        return null;
    }
}
