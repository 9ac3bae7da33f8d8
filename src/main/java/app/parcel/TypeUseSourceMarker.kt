/*
 * Marks type uses in source only; nothing remains in compiled output.
 */
package app.parcel

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class TypeUseSourceMarker
