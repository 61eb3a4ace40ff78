/*
 * Applies the non-null-by-default annotation for fields, methods and parameters to an empty marker
 * interface.
 */
package rx.delegate;

import com.uber.javaxextras.FieldsMethodsAndParametersAreNonNullByDefault;

@FieldsMethodsAndParametersAreNonNullByDefault
public interface NonNullDefaults {}
