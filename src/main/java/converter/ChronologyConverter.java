/*
 * Declares the operations a converter offers for turning an input object into a Chronology,
 * optionally in a given zone, and for reading the field values of a partial.
 */
package converter;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormatter;

public interface ChronologyConverter extends Converter {

    Chronology getChronology2(Object object, Chronology chronology);

    /**
     * 取得给定时区下的 Chronology
     */
    Chronology getChronologyInZone(Object object, DateTimeZone dateTimeZone);


    int[] getPartialValues(ReadablePartial partial ,Object object , Chronology chronology , DateTimeFormatter fieldResolver);

    int[] resolvePartialValues(ReadablePartial partial, Object object, Chronology chronology);


}
