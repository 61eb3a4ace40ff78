/*
 * Derives chronologies and field values from a ReadablePartial input. An explicit chronology
 * always wins over the partial's own.
 */
package converter;

import org.joda.time.Chronology;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.ReadablePartial;

/**
 *     1.  ChronologyConverter
 */
public class PartialConverter extends AbstractConverter implements ChronologyConverter{

    public static final PartialConverter INSTANCE = new PartialConverter();

    @Override
    public Chronology getChronology2(final Object object, final Chronology chronology) {
        // A null chronology falls back to the partial's own, passed through
        // DateTimeUtils.getChronology.
        if (chronology == null) {
            ReadablePartial partial = (ReadablePartial) object;
            return
                    DateTimeUtils
                            .getChronology( partial
                                    .getChronology() );
        } else {
            return chronology;
        }
    }

    @Override
    public int[] resolvePartialValues(final ReadablePartial partial, final Object object, final Chronology chronology) {
        ReadablePartial resolverPartial = (ReadablePartial) object;
        int valueCount = partial.size();
        int[] valueArr = new int[ valueCount ];
        // One value is read from the object for each field type of the target partial, so the
        // array lines up with partial by index. For example, a target of year and month gets the
        // object's year and then its month.
        for (int typeIndex = 0; typeIndex < valueArr.length; typeIndex++) {
            valueArr[ typeIndex ] = resolverPartial.get( partial.getFieldType(typeIndex) );
        }
        // Validation checks the values against the target partial's fields and throws on any value
        // out of range, so bad input never returns an array.
        chronology.validate( partial, valueArr);
        return valueArr;
    }

    @Override
    public Chronology getChronologyInZone(final Object object, final DateTimeZone dateTimeZone) {
        // Passing null forces the fallback to the partial's own chronology before its zone is
        // swapped.
        Chronology chrono = getChronology2(object, null);
        chrono = chrono.withZone(dateTimeZone);
        return chrono;
    }

    @Override
    public Class<?> getType() {
        return ReadablePartial.class;
    }
}
