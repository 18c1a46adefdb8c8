/*
 * Building an instance adds FrameAsset.NONE_FRAME to the FrameAsset map of the AssetConfig
 * settings held by the given state handler.
 */
package ly.img.android.pesdk.backend.frame;

import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.linker.ConfigMap;

public final class INIT {

    public INIT(SettingsHolderInterface stateHandler) {
        ConfigMap<FrameAsset> frameMap = stateHandler.getSettingsModel(AssetConfig.class).getAssetMap(FrameAsset.class);
        frameMap.add(FrameAsset.NONE_FRAME);
    }
}
