/*
 * Declares how a converter reports the PeriodType of an input and writes the input's values into a
 * writable period, optionally through a chronology.
 */
package converter;

import org.joda.time.Chronology;
import org.joda.time.PeriodType;
import org.joda.time.ReadWritablePeriod;

/**
 * 1. NullConverter
 * 2. PeriodConverter
 * 3. IntervalConverter
 * 4. InstantConverter
 */
public interface PeriodTypeConverter extends Converter {

    PeriodType getPeriodType2(Object object);

    void setInto(final ReadWritablePeriod writablePeriod,
                 final Object object,
                 final Chronology chronology);
}
