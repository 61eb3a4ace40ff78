/*
 * Uses a ReadablePeriod input as the source for another period. Its period type is reported as it
 * is, and setInto copies its values into the writable period without using the chronology.
 */
package converter;

import org.joda.time.Chronology;
import org.joda.time.PeriodType;
import org.joda.time.ReadWritablePeriod;
import org.joda.time.ReadablePeriod;

/**
 *  1.  PeriodTypeConverter
 *
 */
public class PeriodConverter extends AbstractConverter implements PeriodTypeConverter{

    public static final PeriodConverter INSTANCE = new PeriodConverter();

    @Override
    public PeriodType getPeriodType2(Object object) {
        // Any object that is not a ReadablePeriod fails here with a ClassCastException.
        ReadablePeriod period = (ReadablePeriod) object;
        return period.getPeriodType();
    }

    /**
     * 从另一个赋值而来的
     */
    @Override
    public void setInto(final ReadWritablePeriod writablePeriod,
                        final Object object,
                        final Chronology chronology) {
        ReadablePeriod period = (ReadablePeriod) object ;
        writablePeriod.setPeriod( period );
    }

    @Override
    public Class<?> getType() {
        return ReadablePeriod.class;
    }
}
