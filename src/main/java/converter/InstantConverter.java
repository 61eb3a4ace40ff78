/*
 * Treats a ReadableDuration input as a duration source: it reports the duration's length in
 * milliseconds and fills a writable period by having the chronology split those milliseconds into
 * values, one per field.
 */
package converter;

import org.joda.time.Chronology;
import org.joda.time.DateTimeUtils;
import org.joda.time.ReadWritablePeriod;
import org.joda.time.ReadableDuration;

/**
 *  1、 DurationConverter
 *  2、 PeriodTypeConverter 【设置Period的内容】
 */
public class InstantConverter extends AbstractConverter implements DurationConverter,
                                                                   PeriodTypeConverter{

    public static final InstantConverter INSTANCE = new InstantConverter();

    @Override
    public void setInto(final ReadWritablePeriod writablePeriod,
                        final Object object,
                        final Chronology chronology) {

        // Any object that is not a ReadableDuration fails here with a ClassCastException.
        ReadableDuration instant = (ReadableDuration) object;
        // The chronology passes through DateTimeUtils.getChronology before the duration is split
        // into one value per period field.
        int[] arr = DateTimeUtils.getChronology(chronology).get(writablePeriod , instant.getMillis() );
        // Values are written by index, so their order follows the period's own field order as
        // returned by the chronology.
        for (int i = 0; i < arr.length ; i++) {
            writablePeriod.setValue( i , arr[i] );
        }
    }

    @Override
    public long getDurationMillis(Object object) {
        return ((ReadableDuration)object).getMillis();
    }


    @Override
    public Class<?> getType() {
        return ReadableDuration.class;
    }
}
