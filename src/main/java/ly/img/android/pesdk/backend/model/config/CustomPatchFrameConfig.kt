package ly.img.android.pesdk.backend.model.config

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/** The images of a patch frame: one group for each border. */
class CustomPatchFrameConfig(
    val top: FrameImageGroup,
    val left: FrameImageGroup,
    val right: FrameImageGroup,
    val bottom: FrameImageGroup
) : Parcelable {

    /**
     * Reads the groups in the order writeToParcel writes them: top, left, right, bottom.
     */
    private constructor(parcel: Parcel) : this(
        FrameImageGroup(parcel), FrameImageGroup(parcel), FrameImageGroup(parcel), FrameImageGroup(parcel)
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) =
        listOf(top, left, right, bottom).forEach { it.writeToParcel(parcel, flags) }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomPatchFrameConfig> {
            override fun createFromParcel(parcel: Parcel) = CustomPatchFrameConfig(parcel)

            override fun newArray(size: Int) = arrayOfNulls<CustomPatchFrameConfig>(size)
        }
    }
}

/** One border of a patch frame: an optional start image, the middle image and an optional end image. */
class FrameImageGroup(val start: Bitmap?, val middle: Bitmap, val end: Bitmap?) {

    /**
     * The middle is never null when written, so the !! only fails on a parcel not written by
     * writeToParcel.
     */
    internal constructor(parcel: Parcel) : this(parcel.readBitmap(), parcel.readBitmap()!!, parcel.readBitmap())

    /**
     * Order start, middle, end must match the Parcel constructor.
     */
    internal fun writeToParcel(parcel: Parcel, flags: Int) =
        listOf(start, middle, end).forEach { parcel.writeParcelable(it, flags) }
}

private fun Parcel.readBitmap() = readParcelable<Bitmap>(Bitmap::class.java.classLoader)
