// Stand-in for the editor host's crop aspect asset.
package ly.img.android.pesdk.backend.model.config

class CropAspectAsset(val width: Int, val height: Int)
