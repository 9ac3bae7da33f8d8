/*
 * Marks properties in source only; compilation drops it from the output.
 */
package app.parcel

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY)
annotation class SourceOnlyMarker
