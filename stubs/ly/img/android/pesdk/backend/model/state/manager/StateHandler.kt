// Stand-in for the editor host's state handler: state models, event routing and layers.
package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.EventCall
import ly.img.android.pesdk.backend.model.EventSet
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings

object ImglyEventDispatcher {
    @JvmField
    val eventInterfaces = HashMap<String, EventCall>()
}

interface SettingsHolderInterface {
    fun <T : Any> getSettingsModel(modelClass: Class<T>): T
}

class StateHandler : SettingsHolderInterface {
    private val models = HashMap<Class<*>, Any>()
    private val eventSets = HashMap<Class<*>, EventSet>()
    private val layers = HashMap<Class<*>, GlLayer>()

    override fun <T : Any> getSettingsModel(modelClass: Class<T>): T = getStateModel(modelClass)

    fun <T : Any> getStateModel(modelClass: Class<T>): T = modelClass.cast(models.getOrPut(modelClass) {
        modelClass.getDeclaredConstructor().newInstance().also { (it as? AbsLayerSettings)?.onBind(this) }
    })

    /** The layer of [settings], or null when the licence does not allow it. */
    fun getLayer(settings: AbsLayerSettings): GlLayer? {
        if (!settings.isAllowedWithLicensed()) return null
        return layers.getOrPut(settings.javaClass) { settings.createLayer().also { registerSettingsEventListener(it) } }
    }

    fun registerSettingsEventListener(listener: Any) {
        val set = eventSets.getOrPut(listener.javaClass) {
            val accessor = findClass("\$${listener.javaClass.simpleName}_EventAccessor") ?: return
            accessor.getDeclaredConstructor().newInstance() as EventSet
        }
        set.add(listener)
    }

    /** Calls [event], a name such as "FrameSettings.FRAME_CONFIG", on each event set that takes it. */
    fun dispatchEvent(event: String) {
        val callName = "\$EventCall_" + event.replace('.', '_')
        findClass(callName) ?: return
        val call = ImglyEventDispatcher.eventInterfaces[event] ?: return
        val synchrony = findClass("$callName\$Synchrony") ?: return
        eventSets.values.filter { synchrony.isInstance(it) }.forEach { call.call(it, false) }
    }

    private fun findClass(name: String) = try {
        Class.forName("ly.img.android.events.$name")
    } catch (e: ClassNotFoundException) {
        null
    }
}
