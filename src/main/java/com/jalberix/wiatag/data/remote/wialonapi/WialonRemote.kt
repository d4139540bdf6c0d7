/*
 * Wraps the Wialon remote API over OkHttp so that every request is a blocking POST to
 * "<server>/wialon/ajax.html", with "svc" in the query string and the other parameters in a form
 * body. Single-request methods read the reply as JSON. They map a failing HTTP status to a typed
 * exception in throwNetworkException and check the API error field through ErrorParser and
 * RemoteResponse. Unit listing and unit updates queue several sub-requests in a BatchBuilder, send
 * them as one core/batch call, and read each result from the parsed Batch by service name. Both of
 * those flows first look up the hardware type named HW_TYPE, because its id scopes the search and
 * the update. A companion object keeps one shared instance.
 */
package com.jalberix.wiatag.data.remote.wialonapi

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.jalberix.wiatag.data.models.HwModel
import com.jalberix.wiatag.data.models.Session
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.data.remote.wialonapi.batch.Batch
import com.jalberix.wiatag.data.remote.wialonapi.batch.BatchBuilder
import com.jalberix.wiatag.data.remote.wialonapi.batch.ErrorParser
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.utils.check
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.net.URLEncoder

/**
 * Holds no state besides the OkHttp client, and every call uses execute(), so each public method
 * blocks the calling thread until the server answers.
 */
class WialonRemote(val okHttpClient: OkHttpClient) {

    @Throws(IOException::class)
    fun getUnitsListAndPort(serverUrl: String, sid: String): Result<Pair<List<UnitModel>, Int>> {
        // Gives the "tp" value of the first array element when that element is an object that has
        // it, and -1 for an empty array or any other first element.
        val portOf = { ja: JsonArray -> if (ja.size() > 0 && ja[0] is JsonObject && ja[0].asJsonObject.has("tp")) ja[0].asJsonObject.get("tp").asInt else -1 }

        // This is a separate request made before the batch; its id filters the unit search and its
        // port is returned alongside the list.
        val hw = getHw(sid, serverUrl)

        val builder = BatchBuilder()
        searchUnitsBatch(builder, hw.hwId)
        // checkError on the batch as a whole throws for a top-level API error; the search result
        // is then picked out of the parsed batch by its service name.
        val responseBySVC = batch(serverUrl, builder, sid).checkError().getResponseBySVC(
            "core/search_items")
        val response = responseBySVC?.checkError() as JsonObject
        // A reply without "items" makes check return null, so the !! throws instead of yielding an
        // empty list.
        val array = response.check("items") { jo -> jo.asJsonArray }!!
        val list: MutableList<UnitModel> = ArrayList<UnitModel>()
        for (element in array) {
            val jo = element.asJsonObject
            val item = parseItem(jo)
            list.add(item)
        }
        // The port comes from the hardware type lookup, not from any unit.
        return Result.success(Pair<List<UnitModel>, Int>(list, hw.hwPort))
    }

    /**
     * Creates the unit first when needed, then sends its uid, password and phone as one batch,
     * writing the new id back into the caller's UnitModel. Every failure ends up as Result.error
     * instead of a thrown exception.
     */
    fun createUnitAndUpdate(
        userId: Long,
        unitModel: UnitModel,
        serverUrl: String,
        sid: String
    ): Result<Boolean> {
        try {
            val hw = getHw(sid, serverUrl)
            val hwId: Long = hw.hwId
            // A negative id marks a unit the server does not have yet, such as the -1 set after a
            // rollback below, so a retry creates it again.
            val created: Boolean = unitModel.id < 0
            if (created) {
                val unitId = createUnit(userId, unitModel.name, hwId, serverUrl, sid)
                unitModel.id = unitId
            }
            val builder = BatchBuilder()
            updateUid(unitModel.id, unitModel.uid, hwId, builder)
            updateUnitPassword(unitModel.id, unitModel.psw, builder)
            updateUnitPhone(unitModel.id, unitModel.phone, builder)
            val batchResult = batch(serverUrl, builder, sid).checkError()
            try {
                // Only the device type update result is inspected; the password and phone results
                // in the same batch are not checked here.
                val responseBySVC =
                    batchResult.getResponseBySVC("unit/update_device_type")
                if (responseBySVC != null) {
                    responseBySVC.checkError()
                }
            } catch (e: EnterpriseException) {
                // Code 1002 is treated as a duplicate unique id. A unit created moments ago in
                // this call is deleted again, the model is reset to id -1 with an empty uid, and a
                // readable error is returned.
                if (e.code == 1002) {
                    if (created) {
                        deleteUnit(unitModel.id, serverUrl, sid)
                        unitModel.id = -1
                    }
                    unitModel.uid = ""
                    return Result.error("Such unit ID already exists", null)
                } else throw e
            }
            return Result.success(true)
        } catch (e: Exception) {
            return Result.error(e.message ?: e.toString(), null)
        }
    }

    @Throws(IOException::class)
    fun loginToken(serverUrl: String, token: String, appName: String): Session {
        val paramsJson = JsonObject()
        paramsJson.addProperty("token", token)
        paramsJson.addProperty("checkService", "wialon_mobile_client")
        // The app name is sent with a fixed "mwca." prefix, so "x" becomes "mwca.x".
        paramsJson.addProperty("appName", "mwca.$appName")

        val url = "$serverUrl/wialon/ajax.html"
        val params = Params()
        params.put(PARAM_SVC, "token/login")
        params.put(PARAM_PARAMS, paramsJson.toString())

        val response: Response = callPost(url, params)
        val body: ResponseBody? = response.body
        val jsonTree: JsonElement? = body?.toJsonTree()
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        val error = parseError(jsonTree)
        if (error != null) {
            // checkError on a response that holds the parsed error is relied on to throw, so the
            // reads below run only for a reply without an error.
            RemoteResponse(error).checkError()
        }
        val jo: JsonObject = jsonTree!!.asJsonObject
        val eid: String = jo.get("eid").asString
        val ip: String = jo.get("hw_gw_ip").asString
        // eid, hw_gw_ip and user.id are required, and a missing one throws. Only base_url is
        // optional and falls back to an empty string.
        val baseUrl: String = if (jo.get("base_url") != null) jo.get("base_url").asString else ""
        val userId: Long = jo.get("user").asJsonObject.get("id").asLong
        return Session(eid, ip, userId, baseUrl)
    }

    @Throws(IOException::class)
    fun deleteToken(endpoint: String, paramsJson: String, sid: String): RemoteResponse<Unit> {
        val url: String = "$endpoint/wialon/ajax.html"
        val params = Params()
        params.put(PARAM_SVC, "token/update")
        params.put(PARAM_PARAMS, paramsJson)
        params.put(PARAM_SID, sid)

        val response: Response = callPost(url, params)
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        // The body is read only after the status check, because a failed response is closed before
        // its body could be parsed.
        val error = parseError(response)
        return if (error != null) RemoteResponse(error) else RemoteResponse(Unit)
    }

    @Throws(IOException::class)
    fun logout(endpoint: String, sid: String): RemoteResponse<Unit> {
        val url: String = "$endpoint/wialon/ajax.html"
        val params = Params()
        // This value reaches the query string unescaped, so the URL ends with
        // "?svc=core/logout&params={}". That carries an empty params alongside svc, while sid goes
        // in the form body.
        params.put(PARAM_SVC, "core/logout&params={}")
        params.put("sid", sid)

        val response: Response = callPost(url, params)
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        val error = parseError(response)
        return if (error != null) RemoteResponse(error) else RemoteResponse(Unit)
    }

    @Throws(IOException::class)
    fun createUnit(userId: Long, name: String, hwId: Long, endpoint: String, sid: String): Long {
        val params = Params()
        params.put(PARAM_SVC, "core/create_unit")
        val paramsJson = JsonObject()
        paramsJson.addProperty("creatorId", userId)
        paramsJson.addProperty("name", name)
        paramsJson.addProperty("hwTypeId", hwId)
        paramsJson.addProperty("dataFlags", 1)
        params.put(PARAM_PARAMS, paramsJson.toString())
        params.put("sid", sid)

        val response: Response = callPost("$endpoint/wialon/ajax.html", params)
        val body: ResponseBody? = response.body
        val jsonTree = body?.toJsonTree()
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        val error = parseError(jsonTree)
        if (error != null) {
            RemoteResponse(error).checkError()
        }
        return jsonTree!!.asJsonObject[PARAM_ITEM].asJsonObject[PARAM_ID].asLong
    }

    /**
     * Only queues the search; nothing is sent until the builder goes to batch. It returns the same
     * builder so calls can be chained.
     */
    fun searchUnitsBatch(batchBuilder: BatchBuilder, hwId: Long): BatchBuilder {
        batchBuilder.add(
            "core/search_items", getSearchUnitsParams(hwId), ErrorParser(
                Gson()))
        return batchBuilder
    }

    @Throws(IOException::class)
    private fun getHw(sid: String, endpoint: String): HwModel {
        val params = Params()
        params.put(PARAM_SVC, "core/get_hw_types")

        val paramsJson = JsonObject()
        paramsJson.addProperty("filterType", "name")
        val stringJsonArray = JsonArray()
        stringJsonArray.add(HW_TYPE)
        paramsJson.add("filterValue", stringJsonArray)
        paramsJson.addProperty("includeType", false)
        paramsJson.addProperty("ignoreRename", true)

        params.put(PARAM_PARAMS, paramsJson.toString())
        params.put("sid", sid)

        val response: Response = callPost("$endpoint/wialon/ajax.html", params)
        val body: ResponseBody? = response.body
        val jsonTree = body?.toJsonTree()
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        val error = parseError(jsonTree)
        if (error != null) {
            RemoteResponse(error).checkError()
        }

        val array: JsonArray = jsonTree!!.asJsonArray
        val hwId: Long = (array[0] as JsonObject)["id"].asLong
        val name: String = (array[0] as JsonObject)["name"].asString
        val hwPort: Int = (array[0] as JsonObject)["tp"].asInt
        return HwModel(hwId, name, hwPort)
    }

    /**
     * Queues the same name filter as getHw as a batch sub-request instead of sending it on its
     * own.
     */
    private fun getHwPortBatch(builder: BatchBuilder): BatchBuilder {
        val paramsJson = JsonObject()
        paramsJson.addProperty("filterType", "name")
        val stringJsonArray = JsonArray()
        stringJsonArray.add(HW_TYPE)
        paramsJson.add("filterValue", stringJsonArray)
        paramsJson.addProperty("includeType", false)
        paramsJson.addProperty("ignoreRename", true)
        builder.add(
            "core/get_hw_types",
            paramsJson,
            ErrorParser(com.google.gson.Gson())
        )
        return builder
    }

    /**
     * Queues a device type and unique id change for the unit. createUnitAndUpdate later looks up
     * its result by the "unit/update_device_type" name.
     */
    private fun updateUid(id: Long, uuid: String?, hwId: Long, builder: BatchBuilder): BatchBuilder {
        builder.add(
            "unit/update_device_type", hashMapOf(
                Pair("itemId", JsonPrimitive(id)),
                Pair("deviceTypeId", JsonPrimitive(hwId)),
                Pair("uniqueId", JsonPrimitive(uuid))
            ), ErrorParser(
                Gson()))
        return builder
    }

    /**
     * Queues the access password change for the same batch; its result is not read back by name.
     */
    private fun updateUnitPassword(id: Long, pass: String?, builder: BatchBuilder): BatchBuilder {
        builder.add(
            "unit/update_access_password", hashMapOf(
                Pair("itemId", JsonPrimitive(id)),
                Pair("accessPassword", JsonPrimitive(pass))
            ), ErrorParser(
                Gson()))
        return builder
    }

    @Throws(IOException::class)
    fun deleteUnit(unitId: Long, endpoint: String, sid: String) {
        val params = Params()
        params.put(PARAM_SVC, "item/delete_item")
        val paramsJson = JsonObject()
        paramsJson.addProperty("itemId", unitId)
        params.put(PARAM_PARAMS, paramsJson.toString())
        params.put("sid", sid)

        val response: Response = callPost("$endpoint/wialon/ajax.html", params)
        val body: ResponseBody? = response.body
        val jsonTree = body?.toJsonTree()
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        val error = parseError(jsonTree)
        if (error != null) {
            RemoteResponse(error).checkError()
        }
    }

    @Throws(IOException::class)
    private fun batch(endpoint: String, batchBuilder: BatchBuilder, sid: String): RemoteResponse<Batch> {
        val url: String = "$endpoint/wialon/ajax.html"
        val params = Params()
        params.put(PARAM_SVC, "core/batch")
        params.put(PARAM_PARAMS, batchBuilder.build())
        params.put(PARAM_SID, sid)

        val response: Response = callPost(url, params)
        val body: ResponseBody? = response.body
        val jsonElement: JsonElement? = body?.toJsonTree()


        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        // A top-level API error is returned rather than thrown; callers chain checkError to turn
        // it into an exception.
        val error = parseError(jsonElement)

        return if (error != null) {
            RemoteResponse(error)
        } else {
            val batch: Batch = batchBuilder.batch
            batch.parse(jsonElement!!)
            RemoteResponse(batchBuilder.batch)
        }
    }

    /**
     * Queues the phone number change alongside the uid and password updates.
     */
    private fun updateUnitPhone(id: Long, phone: String?, builder: BatchBuilder): BatchBuilder {
        builder.add(
            "unit/update_phone", hashMapOf(
                Pair("itemId", JsonPrimitive(id)),
                Pair("phoneNumber", JsonPrimitive(phone))
            ), ErrorParser(
                Gson()))
        return builder
    }

    /**
     * Searches for units whose rel_hw_type_id matches hwId, sorted by system name. The from/to
     * range of 0 to 0xFFFFFFFF covers every result index.
     */
    private fun getSearchUnitsParams(hwId: Long): JsonObject {
        val spec = JsonObject()
        spec.addProperty("itemsType", "avl_unit")
        spec.addProperty("sortType", "sys_name")
        spec.addProperty("propName", "rel_hw_type_id")
        spec.addProperty("propValueMask", hwId)
        spec.addProperty("or_logic", 0)
        val params = JsonObject()
        params.addProperty("flags", 259)
        params.addProperty("force", 1)
        params.addProperty("from", 0)
        params.addProperty("to", 0xFFFFFFFFL)
        params.add("spec", spec)
        return params
    }

    /**
     * Any missing field gets a default, id 0 or an empty string, so a sparse item still becomes a
     * UnitModel.
     */
    fun parseItem(jo: JsonObject): UnitModel {
        val id: Long = jo.check(PARAM_ID) { jo2 -> jo2.asLong } ?: 0L
        val psw: String = jo.check("psw") { it.asString } ?: ""
        val uid: String = jo.check("uid") { it.asString } ?: ""
        val name: String = jo.check("nm") { it.asString } ?: ""
        return UnitModel(id, uid, psw, name)
    }

    /**
     * An ordered list of key/value pairs. The order of insertion is kept in both the query string
     * and the form body, and duplicate keys are kept too.
     */
    class Params {
        private val items: MutableList<Pair<String, String>> = ArrayList()
        /**
         * Removes the first pair with the key and returns it as its own Params. For
         * [svc=core/batch, params=…, sid=s], cut("svc") gives "?svc=core/batch" and leaves params
         * and sid for the body. A missing key yields an empty Params whose toString is "".
         */
        fun cut(key: String): Params {
            val pair = items.firstOrNull { it.first == key }
            return if (pair != null) {
                val params = Params()
                params.put(pair.first, pair.second)
                items.remove(pair)
                params
            } else {
                Params()
            }
        }

        /**
         * Values are stored raw by default. The form body encodes them on its own, but in toString
         * they are escaped only when encodeValue was true.
         */
        fun put(key: String, value: String, encodeValue: Boolean = false) {
            items.add(Pair(key, if (encodeValue) encode(value) else value))
        }

        /**
         * For pairs a=1 and b=2 this yields "?a=1&b=2", and for no pairs an empty string.
         */
        override fun toString(): String {
            var result = ""
            for (i in items.indices) {
                result += (if (i == 0) "?" else "&") + keyValue(items[i])
            }
            return result
        }

        fun toRequestBody(): RequestBody {
            val b = FormBody.Builder()
            for ((key, value) in items) {
                b.add(key, value)
            }
            return b.build()
        }

        private fun encode(value: String): String {
            return URLEncoder.encode(value, "UTF-8")
        }

        private fun keyValue(p: Pair<String, String>): String {
            return p.first + "=" + p.second
        }
    }

    /**
     * Builds a fresh parser for each check; a null element is passed through unchanged to
     * ErrorParser.
     */
    private fun parseError(json: JsonElement?) = ErrorParser(Gson()).parse(json)

    private fun parseError(response: Response) = parseError(response.body?.toJsonTree())

    /** The body as JSON, or null when it is empty or not JSON (an HTML error page, say). */
    private fun ResponseBody.toJsonTree(): JsonElement? =
        try { JsonParser.parseString(string()) } catch (e: Exception) { null }

    /**
     * Closes the response before throwing so the connection is released. Eight common codes get
     * their own exception types; any other 4xx becomes ClientException, any 5xx ServerException,
     * and anything else NetworkException, each with code and message. For example, 429 gives
     * ClientException(429, message).
     */
    private fun throwNetworkException(response: Response) {
        val code = response.code
        val message: String = response.message
        response.close()
        throw when (code) {
            400 -> BadRequestException()
            401 -> UnauthorizedException()
            403 -> ForbiddenException()
            404 -> NotFoundException()
            500 -> InternalServerErrorException()
            502 -> BadGatewayException()
            503 -> ServiceUnavailableException()
            504 -> GatewayTimeoutException()
            else -> when (code) {
                in 400..499 -> {
                    ClientException(
                        code, message
                    )
                }
                in 500..599 -> {
                    ServerException(
                        code, message
                    )
                }
                else -> {
                    NetworkException(
                        code, message
                    )
                }
            }
        }
    }

    @Throws(java.io.IOException::class)
    fun callGet(url: String, params: Params? = null): Response {
        val request: okhttp3.Request =
            okhttp3.Request.Builder()
                .url(url + (params ?: ""))
                .build()
        return okHttpClient.newCall(request).execute()
    }

    @Throws(java.io.IOException::class)
    fun callPost(url: String, params: Params? = null): Response {
        val builder: okhttp3.Request.Builder = okhttp3.Request.Builder()
        // The "svc" parameter goes into the query string, the rest into the form body
        if (params != null) {
            builder.url(url + params.cut(PARAM_SVC))
        } else builder.url(url)
        val body: RequestBody = params?.toRequestBody()
            ?: RequestBody.create((null as MediaType?), ByteArray(0))
        builder.post(body)
        val request: okhttp3.Request = builder.build()
        return okHttpClient.newCall(request).execute()
    }

    companion object {
        const val HW_TYPE = "WiaTag"
        private const val PARAM_SVC = "svc"
        private const val PARAM_PARAMS = "params"
        private const val PARAM_SID = "sid"
        private const val PARAM_ITEM = "item"
        private const val PARAM_ID = "id"

        /**
         * Shared by getInstance and destroyInstance with no locking.
         */
        private var INSTANCE: WialonRemote? = null

        @JvmStatic
        fun getInstance(okHttpClient: OkHttpClient): WialonRemote {
            var remote = INSTANCE
            if (remote == null) {
                remote = WialonRemote(okHttpClient)
                INSTANCE = remote
            }
            return remote
        }

        @JvmStatic
        fun destroyInstance() {
            INSTANCE = null
        }
    }
}
