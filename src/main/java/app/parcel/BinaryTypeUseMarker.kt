/*
 * Marks type uses; stored in compiled output, not readable by reflection.
 */
package app.parcel

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
annotation class BinaryTypeUseMarker
