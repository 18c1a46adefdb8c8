package ly.img.android.pesdk.backend.model.config

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * A frame choice: a full frame, an image made for one crop aspect, or a patch frame, drawn from
 * border pieces around any aspect. Full frames made for other aspects of one design share a group id.
 */
class FrameAsset private constructor(
    val id: String,
    private val aspect: CropAspectAsset?,
    val image: Bitmap?,
    val groupId: Int,
    val frameConfig: CustomPatchFrameConfig?,
    val fixedRelativeScale: Float
) : Parcelable {

    /**
     * Full frames never carry a patch config or a fixed scale.
     */
    constructor(id: String, aspect: CropAspectAsset, image: Bitmap, groupId: Int = -1) :
        this(id, aspect, image, groupId, null, -1f)

    constructor(id: String, frameConfig: CustomPatchFrameConfig, fixedRelativeScale: Float = -1f) :
        this(id, null, null, -1, frameConfig, fixedRelativeScale)

    /**
     * Both aspect ints are always read, keeping the order; width 0 is what writeToParcel writes
     * for no aspect.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt().let { width -> parcel.readInt().let { height -> if (width > 0) CropAspectAsset(width, height) else null } },
        parcel.readParcelable(Bitmap::class.java.classLoader),
        parcel.readInt(),
        parcel.readParcelable(CustomPatchFrameConfig::class.java.classLoader),
        parcel.readFloat()
    )

    /**
     * Only NONE_FRAME has neither: each public constructor sets an image or a patch config.
     */
    fun isNonFrame() = image == null && frameConfig == null

    /** No frame and patch frames fit every crop aspect. */
    fun isAspectFittingFrame() = frameConfig != null || isNonFrame()

    /** True for a full frame made for the ratio of [aspect]. */
    fun hasEqualAspect(aspect: CropAspectAsset?) =
        this.aspect != null && aspect != null && this.aspect.width * aspect.height == this.aspect.height * aspect.width

    /**
     * The default -1, or 0, means no fixed scale, so the user's scale is kept.
     */
    fun hasFixedRelativeScale() = fixedRelativeScale > 0

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The field order must match the Parcel constructor.
        parcel.writeString(id)
        parcel.writeInt(aspect?.width ?: 0)
        parcel.writeInt(aspect?.height ?: 0)
        parcel.writeParcelable(image, flags)
        parcel.writeInt(groupId)
        parcel.writeParcelable(frameConfig, flags)
        parcel.writeFloat(fixedRelativeScale)
    }

    companion object {
        @JvmField
        val NONE_FRAME = FrameAsset("imgly_frame_none", null, null, -1, null, -1f)

        @JvmField
        val CREATOR = object : Parcelable.Creator<FrameAsset> {
            override fun createFromParcel(parcel: Parcel) = FrameAsset(parcel)

            override fun newArray(size: Int) = arrayOfNulls<FrameAsset>(size)
        }
    }
}
