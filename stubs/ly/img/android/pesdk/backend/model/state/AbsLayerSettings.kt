// Stand-in for the editor host's base of layer settings: observed values, state and licence.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ly.img.android.Feature
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class AbsLayerSettings : Parcelable {
    lateinit var settingsHandler: StateHandler
        private set

    private val values = ArrayList<Value<Any?>>()
    private var parcelValues: List<Any?>? = null
    private var initState: List<Any?> = emptyList()

    constructor()

    constructor(parcel: Parcel) {
        parcelValues = parcel.readArrayList(javaClass.classLoader)
    }

    inner class Value<T>(var value: T, private val callOnChange: String?) : ReadWriteProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = value

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            val changed = this.value != value
            this.value = value
            if (changed && callOnChange != null) dispatchEvent(callOnChange)
        }
    }

    /** A value kept in declaration order, so that a Parcel hands it back to the same property. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> value(initial: T, callOnChange: String? = null): Value<T> {
        val restored = parcelValues.let { if (it != null) it[values.size] as T else initial }
        return Value(restored, callOnChange).also { values.add(it as Value<Any?>) }
    }

    open fun onBind(stateHandler: StateHandler) {
        settingsHandler = stateHandler
    }

    fun dispatchEvent(event: String) {
        if (this::settingsHandler.isInitialized) settingsHandler.dispatchEvent(event)
    }

    fun saveInitState() {
        initState = values.map { it.value }
    }

    fun revertState() {
        values.forEachIndexed { i, value -> value.value = initState[i] }
        dispatchEvent("${javaClass.simpleName}.STATE_REVERTED")
    }

    /** The host's licence check: no licence can be had here, so no feature is granted. */
    @Suppress("UNUSED_PARAMETER")
    fun hasFeature(feature: Feature) = false

    abstract fun isAllowedWithLicensed(): Boolean
    abstract fun layerCanvasMode(): Int
    abstract fun getScaleDownFactor(): Float
    abstract fun getLayerToolId(): String
    abstract fun isSingleton(): Boolean
    abstract fun createLayer(): GlLayer

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeList(values.map { it.value })
}
