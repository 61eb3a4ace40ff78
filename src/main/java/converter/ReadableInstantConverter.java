/*
 * Reads milliseconds and a chronology from a ReadableInstant, and a given chronology overrides the
 * instant's own. The zone variant reuses the instant's chronology when its zone already matches
 * and switches the zone otherwise. It falls back to ISOChronology when no chronology is available.
 */
package converter;

import org.joda.time.Chronology;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.ReadableInstant;
import org.joda.time.chrono.ISOChronology;

public class ReadableInstantConverter extends AbstractConverter implements MillisConverter
                                                                         ,ChronologyConverter{

    public static final ReadableInstantConverter INSTANCE = new ReadableInstantConverter();

    @Override
    public Chronology getChronology2(final Object object, final Chronology chronology) {
        
        if ( chronology != null ) {
            return chronology;
        }
        // With no chronology given, the instant's own chronology is passed through
        // DateTimeUtils.getChronology.
        return DateTimeUtils
                .getChronology( ((ReadableInstant)object)
                        .getChronology());
    }


    /**
     * 输入的【ReadableInstant】带有 Chronology 时，转换到给定时区
     * 否则按给定时区新取一个
     */
    @Override
    public Chronology getChronologyInZone(final Object object, final DateTimeZone dateTimeZone) {
            //输入的时间的【Chronology】
        final Chronology chronology = ((ReadableInstant) object).getChronology();
        // An instant without a chronology gets a new ISOChronology instance for the requested zone.
        if ( chronology == null){
            return
                    ISOChronology.
                            getInstance(dateTimeZone);
        }

        // Zones are compared by reference, not with equals, so an equal but distinct zone object
        // still goes through withZone.
        if ( chronology.getZone() != dateTimeZone ){
            Chronology chrono2 = chronology.withZone( dateTimeZone);
            // If withZone yields null, fall back to ISOChronology for the zone rather than return
            // null.
            if (chrono2 == null) {
                return
                ISOChronology.getInstance( dateTimeZone );
            }
            return chrono2;
        }

        // This is reached only when both zones are the same object, so the chronology comes back
        // unchanged.
        return chronology;
    }

    @Override
    public long getMillis(Object object, final Chronology chronology) {
        // The chronology argument is ignored and the milliseconds come straight from the instant.
        return ((ReadableInstant)object).getMillis();
    }

    @Override
    public Class<?> getType() {
        return ReadableInstant.class;
    }
}
