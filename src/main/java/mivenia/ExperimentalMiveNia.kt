/*
 * Opt-in marker that can annotate only annotation classes; unopted use is a compile error.
 */
package mivenia

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@MustBeDocumented
@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
@SinceKotlin("1.3")
annotation class ExperimentalMiveNia
