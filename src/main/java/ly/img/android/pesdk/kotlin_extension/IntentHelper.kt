/*
 * Reads and writes Intent extras for a type known only as a KClass at runtime. Both methods switch
 * on the class's lowercased simple name to pick a typed extra call, then fall back to Parcelable,
 * then Serializable, and throw IllegalArgumentException for any other type.
 */
package ly.img.android.pesdk.kotlin_extension

import android.content.Intent
import android.os.Parcelable
import java.io.Serializable
import java.util.Locale
import kotlin.reflect.KClass

object IntentHelper {
    @JvmStatic
    @Suppress("IMPLICIT_CAST_TO_ANY")
    fun <T : Any> read(intent: Intent, id: String, typeClass: KClass<*>): T? {
        // Lowercasing lets the Kotlin primitive class and its Java boxed class share a label, e.g.
        // both boolean and Boolean give "boolean". The boxed Integer gives "integer", so it needs
        // its own case.
        val typeName = typeClass.java.simpleName.lowercase(Locale.ROOT)
        // This check comes first, so a missing extra gives null instead of one of the fallback
        // defaults below.
        if (!intent.hasExtra(id)) {
            return null
        }
        // The safe cast to T gives null for a value of another type instead of throwing.
        return when (typeName) {
            "boolean" -> intent.getBooleanExtra(id, false)
            "byte" -> intent.getByteExtra(id, -1)
            "short" -> intent.getShortExtra(id, -1)
            "long" -> intent.getLongExtra(id, -1)
            "char" -> intent.getCharExtra(id, ' ')
            "int", "integer" -> intent.getIntExtra(id, -1)
            "double" -> intent.getDoubleExtra(id, Double.NaN)
            "float" -> intent.getFloatExtra(id, Float.NaN)

            else -> when {
                // Parcelable is checked before Serializable, so a class that implements both is
                // read as a Parcelable.
                Parcelable::class.java.isAssignableFrom(typeClass.java) ->
                    intent.getParcelableExtra<Parcelable>(id) as Any?
                Serializable::class.java.isAssignableFrom(typeClass.java) ->
                    intent.getSerializableExtra(id) as Any?
                else -> throw IllegalArgumentException()
            }
        } as? T
    }

    @JvmStatic
    fun <T : Any> write(intent: Intent, id: String, typeClass: KClass<*>, value: T?) {
        val typeName = typeClass.java.simpleName.lowercase(Locale.ROOT)
        // Primitive values are boxed and passed as Serializable, so even a null value resolves to
        // one putExtra overload.
        when (typeName) {
            "boolean" -> intent.putExtra(id, value as Boolean? as Serializable?)
            "byte" -> intent.putExtra(id, value as Byte? as Serializable?)
            "short" -> intent.putExtra(id, value as Short? as Serializable?)
            "long" -> intent.putExtra(id, value as Long? as Serializable?)
            "char" -> intent.putExtra(id, value as Char? as Serializable?)
            "int", "integer" -> intent.putExtra(id, value as Int? as Serializable?)
            "double" -> intent.putExtra(id, value as Double? as Serializable?)
            "float" -> intent.putExtra(id, value as Float? as Serializable?)
            else -> when {
                // This keeps the same order as read, so a type that is both Parcelable and
                // Serializable is written and read back the same way.
                Parcelable::class.java.isAssignableFrom(typeClass.java) ->
                    intent.putExtra(id, value as Parcelable?)
                Serializable::class.java.isAssignableFrom(typeClass.java) ->
                    intent.putExtra(id, value as Serializable?)
                else -> throw IllegalArgumentException()
            }
        }
    }
}
