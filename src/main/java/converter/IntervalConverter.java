/*
 * Adapts a ReadableInterval input for three uses: copying it into a writable interval, splitting
 * its span across a writable period's fields, and reporting its length in milliseconds. In both
 * setInto paths, an explicit chronology overrides the interval's own.
 */
package converter;

import org.joda.time.Chronology;
import org.joda.time.DateTimeUtils;
import org.joda.time.ReadWritableInterval;
import org.joda.time.ReadWritablePeriod;
import org.joda.time.ReadableInterval;

/**
 *  1.  IntervalSetConverter
 *  2.  DurationConverter
 *  3.  PeriodTypeConverter
 */
public class IntervalConverter extends AbstractConverter implements IntervalSetConverter
                                                                   , DurationConverter
                                                                   , PeriodTypeConverter {

    public static final IntervalConverter INSTANCE = new IntervalConverter();

    @Override
    public void setInto(final ReadWritableInterval writableInterval, final Object object, final Chronology chronology) {
        ReadableInterval readableInterval = (ReadableInterval) object;
        writableInterval.setInterval(readableInterval);
        // The bounds are copied first and the chronology is set afterwards, so a non-null argument
        // overrides it. A null argument keeps the source interval's chronology rather than
        // clearing it.
        if (chronology != null) {
            writableInterval.setChronology(chronology);
        } else {
            writableInterval.setChronology(readableInterval.getChronology());
        }
    }

    @Override
    public void setInto(final ReadWritablePeriod writablePeriod, final Object object, final Chronology chronologyParam) {
        ReadableInterval readableInterval = (ReadableInterval) object;
        // With no chronology given, one is taken from the interval through
        // DateTimeUtils.getIntervalChronology.
        Chronology chronology =
                (chronologyParam == null)
                        ?
                DateTimeUtils.getIntervalChronology(readableInterval)
                        :
                chronologyParam;
        // The chronology divides the span from start to end into one value per field of the
        // period, in the period's field order, and each value is copied below by index.
        int[] values = chronology.get( writablePeriod , readableInterval.getStartMillis() , readableInterval.getEndMillis());
        for (int i = 0; i < values.length; i++) {
            writablePeriod.setValue(i, values[i]);
        }
    }

    @Override
    public long getDurationMillis(Object object) {
        return ((ReadableInterval) object).toDurationMillis();
    }



    @Override
    public boolean isSupported(Object object, Chronology chronology) {
        // Every object is reported as supported, whatever chronology is passed.
        return true;
    }
    @Override
    public Class<?> getType() {
        return ReadableInterval.class;
    }
}
