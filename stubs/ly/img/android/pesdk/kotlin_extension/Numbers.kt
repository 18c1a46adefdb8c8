// Stand-in for the editor host's number extensions.
package ly.img.android.pesdk.kotlin_extension

fun Int.butMax(max: Int) = minOf(this, max)

fun Float.butMax(max: Float) = minOf(this, max)
