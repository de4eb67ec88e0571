/*
 * Supplies the app's content lists and settings, preferring copies cached from the server in
 * shared preferences over JSON bundled in assets, and sends requests to one server address. A
 * request is built in three steps: buildCommonParams2 gathers device and locale fields,
 * buildCommonData2 wraps them with method, path and query, and createRequestBuilder encodes the
 * wrapper into a form body. getConfirm and getSettings parse replies with their parser objects,
 * store any decoded data in the cache, then call VipManager.loadConfig; getSettings also starts a
 * preload task. Each list is built once per process through a lazy value, so cache writes made
 * after first access don't change lists already handed out.
 */
package app.api

import android.os.Build
import android.util.Base64
import app.Helper
import app.guide.ui.UnlockStats
import app.guide.ui.VipManager
import app.resource.download.PreloadSlimeTask
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.InputStreamReader
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import com.blankj.utilcode.util.AppUtils

/**
 * Singleton holding the HTTP client, the preference store and the lazily built lists that every
 * caller shares.
 */
object ASMRApi {

    /** The name the store's callers use for this object. */
    @JvmField
    val instance = this

    // 本地 Gson 实例
    private val gson = Gson()

    // 预设的客户端
    private val httpClient: OkHttpClient = OkHttpClient.Builder().build()

    // SharedPreferences 工具类
    private val spUtils = SPUtils.getInstance("ASMRApi")
    /**
     * Read and written through the spUtils.obj delegate under this key; a non-null value takes
     * precedence over the bundled content asset in getNetworkSettings2.
     */
    private var networkSettings: SettingsData? by spUtils.obj("networkSettings")
    
    // 网络缓存的材料列表
    private var networkdMaterialList: List<MaterialGroup>? by spUtils.obj<List<MaterialGroup>>("cachedMaterialList")
    
    // 本地材料列表（从json/mtrl1加载）
    private val localMaterialListLazy = lazy {
        // Opened from the bundled assets; the reader's use block below closes the stream even if
        // parsing throws.
        val inputStream = Utils.getApp().assets.open("json/mtrl1")
        val reader = InputStreamReader(inputStream, Charsets.UTF_8)
        // The TypeToken subclass keeps the generic element type, which a plain List class would
        // lose to erasure.
        reader.use { gson.fromJson<List<MaterialGroup>>(it, object : TypeToken<List<MaterialGroup>>() {}.type) }
    }
    
    // 材料列表（优先使用网络缓存，并根据未解锁列表设置 VIP 状态）
    private val materialListLazy = lazy {
        // The network cache wins whenever it is non-null; the bundled asset is parsed only if the
        // cache is empty.
        val list = networkdMaterialList ?: localMaterialListLazy.value
        list.forEach { group ->
            group.materials?.forEach { material ->
                if (material.type != 0) {
                    // Material types are rewritten in place, once, at first access. Type 0 stays
                    // 0. Any other type becomes 3 only if its file is not unlocked and fewer than
                    // 5 unlocks happened today. For example, a locked file with 2 unlocks today
                    // gets 3, while the same file with 5 unlocks, or an unlocked file, gets 0.
                    val vip = !UnlockStats.unlockedFileNames.contains(material.fileName)
                    // 检查今日解锁数量限制
                    material.type = if (vip && UnlockStats.getTodayUnlockCount() < 5) 3 else 0
                }
            }
        }
        list
    }
    
    // 公共访问方法
    fun getMaterialList(): List<MaterialGroup> {
        // Triggers the one-time build and type rewrite on first call; later calls return the same
        // list objects.
        return materialListLazy.value
    }

    /** The material groups as the store names them; Java reads them through getGroups(). */
    val materialGroups: List<MaterialGroup>
        /**
         * JvmName keeps the Java getter as getGroups instead of the default getMaterialGroups.
         */
        @JvmName("getGroups") get() = getMaterialList()
    
    // 二级材料列表（从json/mtrl2加载）
    private val secondaryMaterialListLazy = lazy {
        val inputStream = Utils.getApp().assets.open("json/mtrl2")
        val reader = InputStreamReader(inputStream, Charsets.UTF_8)
        // Same rewrite as the primary list, but this list always comes from the bundled asset and
        // never from a network cache.
        val list = reader.use { gson.fromJson<List<Material2>>(it, object : TypeToken<List<Material2>>() {}.type) }
        // 根据未解锁列表设置 VIP 状态
        list.forEach { material ->
            if (material.type != 0) {
                val vip = !UnlockStats.unlockedFileNames.contains(material.fileName)
                // 检查今日解锁数量限制
                material.type = if (vip && UnlockStats.getTodayUnlockCount() < 5) 3 else 0
            }
        }
        list
    }
    
    // 公共访问方法
    fun getSecondaryMaterialList(): List<Material2> {
        // First call parses the asset and applies the type rewrite; later calls reuse that result.
        return secondaryMaterialListLazy.value
    }

    /** The secondary list under the name the store and the panels use for it (the little games). */
    val littleGame: List<Material2> get() = getSecondaryMaterialList()
    
    // 网络缓存的确认数据
    private var cachedConfirmData: ConfirmData? by spUtils.obj("cachedConfirmData")

    /** The confirm data last cached from the server, or null (VipManager reads it). */
    @JvmStatic
    fun getConfirmData(): ConfirmData? = cachedConfirmData
    
    /** Starts the start-up check (startUpCheck in StartUpCheckCoroutine.kt) in GlobalScope; App awaits it. */
    fun startUpCheck(): Deferred<Boolean> = GlobalScope.async { app.api.startUpCheck() }

    // 获取网络配置或本地配置
    fun getNetworkSettings2(): SettingsData {
        // The bundled content asset is parsed only when no settings have been cached from the
        // server.
        return networkSettings ?: localSettingsLazy.value
    }
    
    // 本地配置（从assets/content加载）
    private val localSettingsLazy = lazy {
        val inputStream = Utils.getApp().assets.open("content")
        val reader = InputStreamReader(inputStream, Charsets.UTF_8)
        reader.use { gson.fromJson(it, SettingsData::class.java) }
    }
    
    // 构建请求参数对象
    suspend fun buildCommonParams2(): JSONObject {
        val params = JSONObject()
        params.put("system_version", Build.VERSION.SDK_INT.toString())
        // The regex strips every whitespace run, so a model such as "Pixel 7 Pro" is sent as
        // "Pixel7Pro"; a null model becomes an empty string.
        params.put("device_model", Build.MODEL?.trim()?.replace("\\s*".toRegex(), "") ?: "")
        params.put("lang", Locale.getDefault().language)
        params.put("js_bundle_version", "2.0.0")
        params.put("timestamp", System.currentTimeMillis().toString())
        params.put("request_id", UUID.randomUUID().toString())
        params.put("pad", "no")
        // Uses the zone's long display name rendered in US English rather than its ID.
        params.put("timezone", TimeZone.getDefault().getDisplayName(Locale.US))
        params.put("mver", "3.0.0")
        params.put("device_id", Helper.fetch())
        // The same value sent as device_id is reversed and then passed through Helper.encode.
        params.put("platform_info", Helper.encode(Helper.fetch().reversed()))
        params.put("app_version", AppUtils.getAppVersionName())
        params.put("platform", "Android_AMV1N109lanc6")
        return params
    }
    
    // 构建HTTP请求对象
    fun buildCommonData2(method: String, path: String, params: JSONObject): JSONObject {
        val data = JSONObject()
        data.put("method", method)
        data.put("path", path)
        data.put("command", "")
        data.put("errlib", "")
        
        // 构建查询字符串
        val queryString = if (method.equals("GET", ignoreCase = true)) {
            // Only GET puts parameters into the query, joined as key=value pairs in the key order
            // of the JSON object; values are appended as-is without URL encoding, so {a:1, b:x}
            // gives "a=1&b=x".
            buildString {
                val keys = params.keys()
                val keyList = mutableListOf<String>()
                for (k in keys) keyList.add(k)
                for (i in keyList.indices) {
                    val key = keyList[i]
                    append(key).append("=").append(params.get(key))
                    if (i < keyList.size - 1) append("&")
                }
            }
        } else ""
        
        data.put("query", queryString)
        // POST carries the parameter object itself as the body; for any other method the body is
        // an empty string, so GET sends its parameters only through the query.
        data.put("body", if (method.equals("POST", ignoreCase = true)) params else "")
        return data
    }
    
    /**
     * Whatever the method field says, the outgoing HTTP request is always a POST to one address,
     * with the whole wrapper encoded into the data form field.
     */
    fun createRequestBuilder(data: JSONObject): Request.Builder {
        // 第一段：字段 zv 固定为 "gps"
        val zv = "zv"
        val gps = "gps"

        // 第二段：字段 data 为加密后的请求数据
        val dataValue = Helper.encode(data.toString())

        // 构造 form 请求体
        val formBody = FormBody.Builder()
            .add(zv, gps)
            .add("data", dataValue)
            .build()

        // 构造 POST 请求对象
        return Request.Builder()
            .url(System.getProperty("asmr.api.url") ?: "https://api.service.example")
            .method("POST", formBody)
    }
    
    // 获取确认数据
    suspend fun getConfirm(): Result<ApiResponse<ConfirmData>> {
        val endpoint = "/BcR49X/V8QwWT/VSWL82/dmCJ5z"
        val params = buildCommonParams2()
        val data = buildCommonData2("GET", endpoint, params)
        val request = createRequestBuilder(data).build()
        // The completion handler writes to the cache only when the deferred finished without an
        // exception and the parsed data is non-null.
        return httpClient.executeAsync(request, ConfirmResponseParser).also { deferred ->
            deferred.invokeOnCompletion { cause ->
                if (cause == null) {
                    // 获取确认数据
                    val confirmData = deferred.getCompleted().data
                    // A parse failure or non-200 code yields null data, so the previously cached
                    // confirm data is kept.
                    if (confirmData != null) {
                        cachedConfirmData = confirmData
                        // 重新加载VipManager配置
                        VipManager.loadConfig()
                    }
                }
            }
        }.awaitCatching()
    }
    
    // 获取配置信息
    suspend fun getSettings(): Result<ApiResponse<SettingsData>> {
        val endpoint = "/fpkMPz/iUO9Hy/sWsvAd/Yth2FZ"
        val params = buildCommonParams2()
        val data = buildCommonData2("GET", endpoint, params)
        val request = createRequestBuilder(data).build()
        return httpClient.executeAsync(request, SettingsResponseParser).also { deferred ->
            deferred.invokeOnCompletion { cause ->
                if (cause == null) {
                    // 获取配置数据并缓存
                    val settingsData = deferred.getCompleted().data
                    if (settingsData != null) {
                        // The write goes to preferences, but getNetworkSettings2 then returns it
                        // on every later call.
                        networkSettings = settingsData
                        // 重新加载VipManager配置
                        VipManager.loadConfig()

                        // 在主线程启动预加载任务
                        GlobalScope.launch(Dispatchers.Main) {
                            launch {
                                PreloadSlimeTask().invoke()
                            }
                        }
                    }
                }
            }
        }.awaitCatching()
    }
    
    // 确认数据响应解析器
    object ConfirmResponseParser : (Response) -> ApiResponse<ConfirmData> {
        override fun invoke(response: Response): ApiResponse<ConfirmData> {
            // The body can be read only once, so its text is kept both for parsing and for the
            // error fallback.
            val bodyString = response.body?.string()
            return try {
                val jsonObj = JSONObject(bodyString)
                val metaObj = jsonObj.getJSONObject("meta")
                val code = metaObj.getInt("code")
                val message = metaObj.optString("message")
                // Data is decoded only for code 200: the data string is Base64-decoded and then
                // parsed as JSON; any other code keeps the server's meta values with null data.
                val confirmData = if (code == 200) {
                    val encodedData = jsonObj.getString("data")
                    val decodedString = String(Base64.decode(encodedData, Base64.DEFAULT))
                    gson.fromJson(decodedString, ConfirmData::class.java)
                } else null
                // A missing server_time or any other parse error throws and falls through to the
                // catch below.
                ApiResponse(confirmData, metaObj.getLong("server_time"), code, message)
            } catch (e: Throwable) {
                // The fallback reports the HTTP status and local time, with the raw body as
                // message, or the exception's message if there was no body.
                ApiResponse(
                    null,
                    System.currentTimeMillis(),
                    response.code,
                    bodyString ?: e.message
                )
            }
        }
    }
    
    // 配置数据响应解析器
    object SettingsResponseParser : (Response) -> ApiResponse<SettingsData> {
        override fun invoke(response: Response): ApiResponse<SettingsData> {
            val bodyString = response.body?.string()
            return try {
                val jsonObj = JSONObject(bodyString)
                val metaObj = jsonObj.getJSONObject("meta")
                val code = metaObj.getInt("code")
                val message = metaObj.optString("message")
                val settingsData = if (code == 200) {
                    val encodedData = jsonObj.getString("data")
                    val decodedString = String(Base64.decode(encodedData, Base64.DEFAULT))
                    gson.fromJson(decodedString, SettingsData::class.java)
                } else null
                // Same flow as ConfirmResponseParser, differing only in the target type.
                ApiResponse(settingsData, metaObj.getLong("server_time"), code, message)
            } catch (e: Throwable) {
                ApiResponse(
                    null,
                    System.currentTimeMillis(),
                    response.code,
                    bodyString ?: e.message
                )
            }
        }
    }
    
    // 从指定地址获取材料列表并缓存
    suspend fun fetchMaterialList(url: String): Result<List<MaterialGroup>> {
        // A plain GET to the given address, whose body is parsed directly as JSON with no Base64
        // step; a missing body or bad JSON throws inside the parser, so the cache is not written.
        return httpClient.executeAsync(
            Request.Builder().method("GET", null).url(url).build(),
            object : (Response) -> List<MaterialGroup> {
                override fun invoke(response: Response): List<MaterialGroup> {
                    return gson.fromJson(
                        response.body!!.string(),
                        object : TypeToken<List<MaterialGroup>>() {}.type
                    )
                }
            }
        ).also { deferred ->
            deferred.invokeOnCompletion { cause ->
                if (cause == null) {
                    deferred.getCompleted().let {
                        // Stores the new list for the next process start; a material list already
                        // built in this process is not updated.
                        networkdMaterialList = it
                    }
                }
            }
        }.awaitCatching()
    }
}

/** The group's materials without the null entries of its list. */
private val MaterialGroup.materials: List<Material2>?
    get() = list?.filterNotNull()
