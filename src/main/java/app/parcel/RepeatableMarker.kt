/*
 * Marks classes or properties, may repeat, and is dropped after compilation.
 */
package app.parcel

@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class RepeatableMarker
