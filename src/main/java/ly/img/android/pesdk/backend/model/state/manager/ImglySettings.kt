package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import java.io.Serializable

import kotlin.reflect.KProperty

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.kotlin_extension.KParcelable

abstract class ImglySettings : Settings<Enum<*>> {

    /**
     * Returns if there are revertible state changes that could revert to a other value
     */
    var hasRevertibleValues: Boolean = false
        private set

    /**
     * Values in the order their delegates were created; parcel layout, dumps and changeMarkerList
     * all rely on this order being the same on every instance.
     */
    private var values = arrayListOf<Value<*>>()


    interface Value<T> {
        val value: T?
        var isDirty: Boolean
        val isHasChangesMarker: Boolean
        val persistentClass: Class<*>?

        operator fun getValue(thisRef: Settings<*>, property: KProperty<*>): T
        operator fun setValue(thisRef: Settings<*>, property: KProperty<*>, value: T)

        fun createDump(): Any?
        fun restoreDump(value: Any?): Boolean

        fun init()

        fun readFrom(parcelCache: ParcelValue)
    }

    class ParcelValue : KParcelable {

        private val persistentClass: Class<*>?
        val value: Any?

        constructor(value: Value<*>) {
            persistentClass = value.persistentClass
            // Non-persistent values write only the null class marker, never their content.
            this.value = if (persistentClass != null) value.value else null
        }

        constructor(parcel: Parcel) {
            // A null class marks a non-persistent value and no value follows in the parcel.
            persistentClass = parcel.readSerializable() as? Class<*>
            value = if (persistentClass != null) {
                // Class objects are written as Serializable rather than with writeValue, so
                // reading must mirror that branch.
                if (Class::class.java.isAssignableFrom(persistentClass)) {
                    parcel.readSerializable()
                } else {
                    parcel.readValue(persistentClass.classLoader)
                }
            } else {
                null
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(persistentClass)
            if (persistentClass != null) {
                if (Class::class.java.isAssignableFrom(persistentClass)) {
                    dest.writeSerializable(value as Serializable)
                } else {
                    dest.writeValue(value)
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ParcelValue> {
                override fun createFromParcel(source: Parcel) = ParcelValue(source)
                override fun newArray(size: Int) = arrayOfNulls<ParcelValue?>(size)
            }
        }

    }

    private var parcelCache = arrayListOf<ParcelValue?>()

    constructor() : super()

    /**
     * Construct a new Settings and restore the states from the parcel
     *
     * @param parcel the [Parcel] witch contains the states of the Settings
     */
    @Suppress("LeakingThis")
    protected constructor(parcel: Parcel?) : super(parcel) {
        if (parcel == null) {
            return
        }
        val classLoader = ParcelValue::class.java.classLoader

        val size = parcel.readInt()
        repeat(size) {
            val readValue = parcel.readParcelable<ParcelValue>(classLoader)
            parcelCache.add(readValue)
        }
        // Only delegates already created are filled here; usually none exist yet, and later
        // delegates pick up their cached entry themselves in ValueImp init.
        values.forEachIndexed { index, value ->
            value.readFrom(parcelCache[index]!!)
            // Cleared so each cached entry is consumed exactly once.
            parcelCache[index] = null
        }
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // The count precedes the entries so the reader knows how many ParcelValue items to read.
        dest.writeInt(values.size)

        values.forEach {
            dest.writeParcelable(ParcelValue(it), 0)
        }
    }


    /**
     * Returns for every value, in order, if it is included in the changes marker.
     */
    protected val changeMarkerList: Array<Boolean> by lazy {
        // Lazy, so it reflects only the values registered at first access; reading it before all
        // delegates exist would give a short array.
        values.map { it.isHasChangesMarker }.toTypedArray()
    }

    protected fun createValueDump(): Array<Any?> {
        return Array(values.size) {
            values[it].createDump()
        }
    }

    /**
     * The dump must come from createValueDump of the same class, since entries match by index.
     * Returns true once any value was restored, and every strategy reports true.
     */
    protected fun restoreValueDump(dump: Array<Any?>): Boolean {
        var isDirty = false
        values.forEachIndexed { i, value ->
            val somethingHappened = value.restoreDump(dump[i])
            isDirty = isDirty || somethingHappened
        }
        return isDirty
    }

    /**
     * Lock states are decided only after all delegates are registered, in onCreate.
     */
    override fun onCreate() {
        super.onCreate()
        values.forEach {
            it.init()
        }
    }

    override fun hasNonDefaults(): Boolean {
        return values.any {
            it.isDirty
        }
    }

    /**
     * Create a new [Value] with the initial [value], to be used as property delegate.
     *
     * On changes, every event of [callOnChange] is dispatched on this [Settings].
     *
     * @param value the initial value of the type
     * @param persistent is true (default) if the value should be written to and restored from a [Parcel].
     * @param revertStrategy The [RevertStrategy] witch decides how the values are store and restored.
     * @param isHasChangesMarker The value will only be marked as dirty on changes if this is true.
     * @param callOnChange A [Array] of events witch will be dispatched on this [Settings] on changes
     */
    protected inline fun <reified T> value(
        value: T,
        persistent: Boolean = true,
        revertStrategy: RevertStrategy = RevertStrategy.PRIMITIVE,
        isHasChangesMarker: Boolean = true,
        callOnChange: Array<String>
    ): Value<T> =
        ValueImp(
            value,
            if (persistent) T::class.java else null,
            revertStrategy, isHasChangesMarker, *callOnChange
        )

    /**
     * Create a new [Value] with the initial [value], to be used as property delegate.
     *
     * On changes, the event [callOnChange] is dispatched on this [Settings], if it is not null.
     *
     * @param value the initial value of the type
     * @param persistent is true (default) if the value should be written to and restored from a [Parcel].
     * @param revertStrategy The [RevertStrategy] witch decides how the values are store and restored.
     * @param isHasChangesMarker The value will only be marked as dirty on changes if this is true.
     * @param callOnChange The event witch will be dispatched on this [Settings] on changes
     */
    protected inline fun <reified T> value(
        value: T,
        revertStrategy: RevertStrategy = RevertStrategy.PRIMITIVE,
        persistent: Boolean = true,
        isHasChangesMarker: Boolean = true,
        callOnChange: String? = null
    ): Value<T> =
        ValueImp(
            value,
            if (persistent) T::class.java else null,
            revertStrategy,
            isHasChangesMarker,
            *if (callOnChange != null) arrayOf(callOnChange) else arrayOf()
        )

    protected open fun isAllowedWithLicensed(): Boolean {
        return true
    }

    private enum class LockState {
        UNLOCKED, LOCKED, UNINITIALIZED
    }

    /**
     * A settings value with its default value and lock state. It registers itself in this [ImglySettings]
     * and takes over a value restored from the parcel, if there is one.
     */
    @Suppress("UNCHECKED_CAST")
    inner class ValueImp<T>(
        value: T,
        override val persistentClass: Class<*>?,
        val revertStrategy: RevertStrategy,
        override val isHasChangesMarker: Boolean,
        vararg val callOnChange: String
    ) : Value<T> {

        override var isDirty = false

        override var value: T? = value
        var defaultValue: T? = value

        private var state = LockState.UNINITIALIZED

        init {
            // A subclass's property delegates are created after this constructor body has run, so
            // the restored entry at this value's index is taken here; values.size is that index
            // until the add below.
            val parcelValue = parcelCache.getOrNull(values.size)
            if (parcelValue != null) {
                readFrom(parcelValue)
                parcelCache[values.size] = null
                // A value restored from a parcel counts as changed, so hasNonDefaults reports it.
                isDirty = true
            }
            values.add(this)
            // Once one value is revertible the flag stays true.
            if (!hasRevertibleValues) {
                hasRevertibleValues = revertStrategy != RevertStrategy.NONE
            }
        }

        /**
         * Unlocked drops the default, and locked drops the current value, so the getter reads
         * whichever field is left.
         */
        override fun init() {
            if (isAllowedWithLicensed()) {
                state = LockState.UNLOCKED
                defaultValue = null
            } else {
                state = LockState.LOCKED
                value = null
            }
        }

        override fun getValue(thisRef: Settings<*>, property: KProperty<*>): T {
            // A locked value always reads back its default, which is the initial or restored value
            // kept in defaultValue.
            return (if (state == LockState.UNLOCKED || state == LockState.UNINITIALIZED) this.value else this.defaultValue) as T
        }

        override fun createDump(): Any? {
            return SaveState.createDumpByStrategy(value, revertStrategy)
        }

        override fun restoreDump(value: Any?): Boolean {
            val unwrapValue = SaveState.unwrapDumpByStrategy(value, revertStrategy)

            when (revertStrategy) {
                // The list is rebuilt in place from history items, and each layer's settings is
                // reverted before it is re-added.
                RevertStrategy.SETTINGS_LIST_REVERT -> {
                    (this.value as MutableList<Settings<*>>).clear()

                    (value as List<*>).forEach {
                        if (it is SaveState.SettingsListHistoryItem) {
                            it.revertState()
                            (this.value as MutableList<Settings<*>>).add(it.layerSettings)
                        }
                    }
                }
                RevertStrategy.REVERTIBLE_INTERFACE ->
                    (this.value as? Revertible)?.revertState(unwrapValue)
                RevertStrategy.NONE -> {
                    // Explicit ignore this value ;)
                }
                else -> {
                    // For the remaining strategies the unwrapped dump replaces the value directly.
                    val castValue = unwrapValue as T
                    this.value = castValue
                }
            }

            return true
        }

        override fun setValue(thisRef: Settings<*>, property: KProperty<*>, value: T) {
            when (state) {
                LockState.UNINITIALIZED -> {
                    // Assignments before onCreate set the starting value without marking it dirty
                    // or dispatching events.
                    isDirty = false
                    this.value = value
                }
                LockState.LOCKED -> {
                    Log.i(
                        "IMGLY",
                        "INFO: Your current licence, doesn't allow to edit " +
                                "${thisRef.javaClass.simpleName}. Your changes are ignored"
                    )
                }
                LockState.UNLOCKED -> {
                    // Dirty sticks once set; assigning the same value again never clears it, and
                    // values without a changes marker never become dirty.
                    isDirty = isDirty || this.isHasChangesMarker && this.value != value
                    this.value = value
                    // Events are dispatched even when the new value equals the old one.
                    callOnChange.forEach {
                        dispatchEvent(it)
                    }
                }
            }
        }

        override fun readFrom(parcelCache: ParcelValue) {
            if (persistentClass != null) {
                // Collections are copied into a fresh instance of the declared class, so that
                // class needs a public no-argument constructor.
                if (Collection::class.java.isAssignableFrom(persistentClass)) {
                    (persistentClass.newInstance() as MutableCollection<Any?>).also {
                        it.addAll(parcelCache.value as Collection<Any?>)
                        this.value = it as T
                    }
                } else {
                    this.value = parcelCache.value as T
                }
            }
        }
    }

}
