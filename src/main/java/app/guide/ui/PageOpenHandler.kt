/*
 * Keeps three app-wide Int counters, persisted in the default SPUtils store under keys named after
 * each property. Each delegate is built once, when the object initialises, by a run block that
 * picks a reader and a writer by the declared type. Because that type is fixed to Int, only the
 * Int branch ever runs. The reader and the default 0 go into PrefLazyValue and the writer into
 * SpSetAction, and SyncPropertyDelegate serves each get and set. Reader kinds are tied to keys
 * inside SpCountReader and FallbackCountReader, so each counter has its own kind numbers.
 */
package app.guide.ui

import app.api.PrefLazyValue
import app.api.SyncPropertyDelegate
import com.blankj.utilcode.util.SPUtils
import kotlin.reflect.KClass
import unnamed.SpPutAction
import unnamed.SpSetAction

object PageOpenHandler {
    // Each counter picks the SPUtils accessor matching its type; any other type is stored as JSON.
    var openCreateTimes: Int by run<SyncPropertyDelegate<Int>> {
        // The no-argument getInstance returns the library's default store, which the other two
        // counters use as well.
        val spUtils = SPUtils.getInstance()
        // This key must equal the one hardcoded for SpCountReader kinds 9 and 14–19 and for
        // FallbackCountReader kind 2. Changing it here alone would leave those readers on the old
        // key.
        val name = "PageOpenHandler.openCreateTimes"
        // Fixed to Int::class, so the when below always takes the Int branch; the other branches
        // only matter if the property's type changes.
        val type: KClass<*> = Int::class
        val getter: () -> Any?
        val setter: (Int) -> Unit
        when (type) {
            Boolean::class -> {
                getter = SpCountReader(9, spUtils, name)
                setter = SpPutAction(3, spUtils, name)
            }
            Int::class -> {
                // Reader kind 14 calls getInt on the create key. Writer codes depend only on the
                // type, which is 4 for Int in all three counters, while reader kinds differ per
                // counter.
                getter = SpCountReader(14, spUtils, name)
                setter = SpPutAction(4, spUtils, name)
            }
            Short::class -> {
                getter = SpCountReader(15, spUtils, name)
                setter = SpPutAction(5, spUtils, name)
            }
            Long::class -> {
                getter = SpCountReader(16, spUtils, name)
                setter = SpPutAction(6, spUtils, name)
            }
            Float::class -> {
                getter = SpCountReader(17, spUtils, name)
                setter = SpPutAction(0, spUtils, name)
            }
            Double::class -> {
                getter = SpCountReader(18, spUtils, name)
                setter = SpPutAction(1, spUtils, name)
            }
            String::class -> {
                getter = SpCountReader(19, spUtils, name)
                setter = SpPutAction(2, spUtils, name)
            }
            else -> {
                // Kind 2 parses the create key's string as JSON and falls back to 0.
                getter = FallbackCountReader(2, spUtils, name, 0)
                setter = SpSetAction(0, spUtils, name, null)
            }
        }
        // The reader with default 0 and the type-specific setter, wrapped in SpSetAction kind 1,
        // are both bound to the same store and key.
        SyncPropertyDelegate(PrefLazyValue(spUtils, name, getter, 0), SpSetAction(1, spUtils, name, setter))
    }

    var openSettingsTimes: Int by run<SyncPropertyDelegate<Int>> {
        val spUtils = SPUtils.getInstance()
        val name = "PageOpenHandler.openSettingsTimes"
        val type: KClass<*> = Int::class
        val getter: () -> Any?
        val setter: (Int) -> Unit
        when (type) {
            Boolean::class -> {
                getter = SpCountReader(20, spUtils, name)
                setter = SpPutAction(3, spUtils, name)
            }
            Int::class -> {
                // Kind 0 is the settings counter's getInt reader.
                getter = SpCountReader(0, spUtils, name)
                setter = SpPutAction(4, spUtils, name)
            }
            Short::class -> {
                getter = SpCountReader(1, spUtils, name)
                setter = SpPutAction(5, spUtils, name)
            }
            Long::class -> {
                getter = SpCountReader(2, spUtils, name)
                setter = SpPutAction(6, spUtils, name)
            }
            Float::class -> {
                getter = SpCountReader(3, spUtils, name)
                setter = SpPutAction(0, spUtils, name)
            }
            Double::class -> {
                getter = SpCountReader(4, spUtils, name)
                setter = SpPutAction(1, spUtils, name)
            }
            String::class -> {
                getter = SpCountReader(5, spUtils, name)
                setter = SpPutAction(2, spUtils, name)
            }
            else -> {
                // Kind 0 here is FallbackCountReader's settings entry, unrelated to SpCountReader
                // kind 0.
                getter = FallbackCountReader(0, spUtils, name, 0)
                setter = SpSetAction(0, spUtils, name, null)
            }
        }
        SyncPropertyDelegate(PrefLazyValue(spUtils, name, getter, 0), SpSetAction(1, spUtils, name, setter))
    }

    var openVideoUnLockTimes: Int by run<SyncPropertyDelegate<Int>> {
        val spUtils = SPUtils.getInstance()
        val name = "PageOpenHandler.openVideoUnLockTimes"
        val type: KClass<*> = Int::class
        val getter: () -> Any?
        val setter: (Int) -> Unit
        when (type) {
            Boolean::class -> {
                getter = SpCountReader(6, spUtils, name)
                setter = SpPutAction(3, spUtils, name)
            }
            Int::class -> {
                // Kind 7 calls getInt on the video-unlock key.
                getter = SpCountReader(7, spUtils, name)
                setter = SpPutAction(4, spUtils, name)
            }
            Short::class -> {
                getter = SpCountReader(8, spUtils, name)
                setter = SpPutAction(5, spUtils, name)
            }
            Long::class -> {
                getter = SpCountReader(10, spUtils, name)
                setter = SpPutAction(6, spUtils, name)
            }
            Float::class -> {
                getter = SpCountReader(11, spUtils, name)
                setter = SpPutAction(0, spUtils, name)
            }
            Double::class -> {
                getter = SpCountReader(12, spUtils, name)
                setter = SpPutAction(1, spUtils, name)
            }
            String::class -> {
                getter = SpCountReader(13, spUtils, name)
                setter = SpPutAction(2, spUtils, name)
            }
            else -> {
                // Kind 1 parses the video-unlock key's string as JSON and falls back to 0.
                getter = FallbackCountReader(1, spUtils, name, 0)
                setter = SpSetAction(0, spUtils, name, null)
            }
        }
        SyncPropertyDelegate(PrefLazyValue(spUtils, name, getter, 0), SpSetAction(1, spUtils, name, setter))
    }

    /**
     * The video-unlock count under the name its readers use: the video-unlock page's prompt and
     * event, and the store's rate banner. Only openVideoUnLockTimes is assigned.
     */
    val openVideoUnLockTimes2: Int
        get() = openVideoUnLockTimes
}
