/*
 * Wraps xUtils HTTP calls so callers can suspend on them and get back a parsed JSON envelope, raw
 * bytes, a string, or a downloaded file through a callback. CallApi and PostApi suspend on
 * CallApiBase. CallApiBase builds the request: timeouts, a body chosen from the POST inputs, then
 * headers from DefaultHeaders, oninit and OnBeforeAction, in that order. It turns each xUtils
 * outcome into a QhApiResult. ParseJson decodes the reply twice, and uses the caller's result type
 * only when the envelope reports success. Subclasses can replace createGson, ParseJson,
 * OnBeforeAction and ExtData.
 */
package com.melnoto.qhwebapibase

import android.text.TextUtils
import com.google.gson.Gson
import java.io.File
import java.lang.reflect.Type
import java.net.HttpCookie
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.xutils.common.Callback
import org.xutils.common.util.KeyValue
import org.xutils.ex.HttpException
import org.xutils.http.RequestParams
import org.xutils.http.body.MultipartBody
import org.xutils.http.body.UrlEncodedBody
import org.xutils.http.cookie.DbCookieStore
import org.xutils.x

open class QhWebAPIBase {

    /**
     * Response envelope. code holds the server's code or the HTTP status, or 501 or 502 for
     * failures on this side (see CallApiBase's error handlers).
     */
    data class QhApiResult<T> constructor(
        val result: T?,
        val code: Int,
        val success: Boolean,
        val error: String?
    )

    /**
     * Called only when a CallApiBase request fails with SocketTimeoutException, and it receives
     * the exception message.
     */
    var onNetworkError:((String?) ->Unit)? = null
    /**
     * Called with ExtData after an HTTP 401 result, once the request's own callback has already
     * run.
     */
    var onNeedLogin:((Int?) ->Unit)? = null
    open var ExtData:Int = 0
    /**
     * Used only for the second, typed decode in ParseJson. The first decode and the JSON request
     * bodies use a plain Gson.
     */
    open fun createGson():Gson {
        return Gson()
    }
    open fun<T : Any?> ParseJson(ret: String, type:Type):QhApiResult<T>{
        // This first decode uses the raw class, so result is not converted to the caller's type.
        // Only success and code are read from it.
        val res = Gson().fromJson(ret, QhApiResult::class.java) as QhApiResult<T>
        // Only success with code 200 leads to the typed decode. For example,
        // {"success":true,"code":500} returns this first-pass object unchanged.
        return if(res.success && res.code == 200)
            // A type parameter cannot be primitive, so int and boolean are replaced with Integer
            // and Boolean. For example, passing Int::class.javaPrimitiveType makes TypeBuilder's
            // type argument Integer.
            createGson().fromJson<QhApiResult<T>>(ret, (if(type==Boolean::class.javaPrimitiveType){
                TypeBuilder
                    .newInstance(QhApiResult::class.java)
                    .addTypeParam(Boolean::class.javaObjectType)
                    .build()
            }else if(type==Int::class.javaPrimitiveType){
                TypeBuilder
                    .newInstance(QhApiResult::class.java)
                    .addTypeParam(Int::class.javaObjectType)
                    .build()
            }else{
                TypeBuilder
                    .newInstance(QhApiResult::class.java)
                    .addTypeParam(type)
                    .build()
            }))
        else res
    }
    /**
     * Always sends a GET. The coroutine resumes when CallApiBase invokes the callback with its
     * QhApiResult.
     */
    suspend fun<T : Any?> CallApi(url: String, type: Type, onprogress:((Long,Long)->Unit)?= null): QhApiResult<T> = suspendCoroutine{ r->
        this@QhWebAPIBase.CallApiBase<T>(
            url,
            type,
            callback = { r.resume(it) },
            onprogress = onprogress)
    }

    /**
     * Hook that receives an empty map for each CallApiBase and downloadFile request. Entries put
     * into it are added as headers after all other headers.
     */
    open fun OnBeforeAction(headers:MutableMap<String, String>){
    }
    /**
     * POST counterpart of CallApi. Whether files is set and whether contenttype is blank decide
     * how params are encoded (see CallApiBase).
     */
    suspend fun<T : Any?> PostApi(url: String,
                      type:Type,
                      params: Map<String, Any?>? = null,
                      files: List<File>?=null,
                      contenttype:String = "",
                      oninit:(()->Map<String,String>)?=null,
                      onprogress: ((Long, Long) -> Unit)? = null):QhApiResult<T> = suspendCoroutine{ r->
        CallApiBase<T>(
                url,
                type,
                postdata = params,
                files = files,
                contenttype = contenttype,
                method = QhWebApiMethod.Post,
                oninit = oninit,
                onprogress = onprogress,
                callback = { r.resume(it) })
    }
    /**
     * Given in seconds and multiplied by 1000 for xUtils. For example, 30 becomes 30000 ms, and
     * downloadFile's extra factor of 10 makes it 300000 ms.
     */
    var ConnectTimeOut:Int = 30
    var ReadTimeOut:Int = 30
    /**
     * Charset for multipart and URL-encoded bodies. The empty-body branch in CallApiBase uses
     * "utf-8" instead.
     */
    var DefaultEncoding: String = "utf-8"
    /**
     * Only CallApiBase adds these. GetHttpData, downloadString and downloadFile ignore them.
     */
    var DefaultHeaders:LinkedHashMap<String, String> = LinkedHashMap<String, String>()
    enum class QhWebApiMethod{
        Get,
        Post
    }
    fun <T : Any?> CallApiBase(url: String,
               type:Type,
               callback:(QhApiResult<T>)->Unit,
               postdata: Map<String, Any?>? = null,
               files: List<File>?=null,
               contenttype:String = "",
               method: QhWebApiMethod = QhWebApiMethod.Get,
               oninit:(()->Map<String,String>)?=null,
               onprogress:((Long,Long)->Unit)?= null){
        // Local helper that fixes type, so onSuccess only has to pass the response text.
        fun <T : Any?> ParseJson(ret: String):QhApiResult<T>{
            return this@QhWebAPIBase.ParseJson(ret,type)
        }
        val params = RequestParams(url)
        params.connectTimeout = ConnectTimeOut * 1000
        params.readTimeout = ReadTimeOut * 1000
        // Body rules: files given means multipart; postdata alone with a blank contenttype means
        // URL-encoded; postdata with a contenttype means JSON; neither means an empty multipart
        // body. For GET requests, postdata and files are ignored.
        if(method == QhWebApiMethod.Post){
            if(files != null){
                val items = mutableListOf<KeyValue>()
                // Values are turned into strings through templates, so a null value is sent as the
                // text "null".
                postdata?.forEach { t, u ->
                    items.add(KeyValue(t, "$u"))
                }
                files.forEach {
                    // Each file's field name is its file name, so two files with the same name
                    // produce two parts with the same key.
                    items.add(KeyValue(it.name, it))
                }
                params.requestBody = MultipartBody(items, DefaultEncoding)
            }else if(postdata != null){
                if(contenttype.isBlank()) {
                    val items = mutableListOf<KeyValue>()
                    postdata.forEach { t, u ->
                        items.add(KeyValue(t, "$u"))
                    }
                    params.requestBody = UrlEncodedBody(items, DefaultEncoding)
                }else{
                    params.setBodyContentType(contenttype)
                    // Serialized with a plain Gson, not createGson.
                    params.bodyContent = Gson().toJson(postdata)
                }
            }else {
                params.setBodyContentType(contenttype)
                params.requestBody = MultipartBody(mutableListOf(), "utf-8")
            }
        }
        // Headers are added in this order: DefaultHeaders, then oninit's map, then
        // OnBeforeAction's map.
        DefaultHeaders.keys.forEach { params.addHeader(it, DefaultHeaders[it]) }
        val initHeaders:Map<String, String>? = oninit?.invoke()
        if(initHeaders != null){
            initHeaders.keys.forEach { params.addHeader(it, initHeaders[it]) }
        }
        val headers = LinkedHashMap<String, String>()
        this.OnBeforeAction(headers)
        headers.keys.forEach { params.addHeader(it, headers[it]) }
        val requestCallback = object: Callback.ProgressCallback<String> {
            override fun onSuccess(result: String) {
                val res:QhApiResult<T> = ParseJson(result)
                callback(res)

            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                // HTTP errors pass their status through. A 401 also calls onNeedLogin after the
                // caller's callback has run.
                if(ex is HttpException) {
                    callback(QhApiResult<T>(null, ex.code, false, ex.message))
                    if(ex.code == 401){
                        this@QhWebAPIBase.onNeedLogin?.invoke(this@QhWebAPIBase.ExtData)
                    }
                }
                else if(ex is SocketTimeoutException){
                    // Socket timeouts and all other errors both map to 501. Only timeouts notify
                    // onNetworkError.
                    callback(QhApiResult<T>(null, 501, false, ex.message))
                    this@QhWebAPIBase.onNetworkError?.invoke(ex.message)
                }
                else
                    callback(QhApiResult<T>(null, 501, false, ex.message))

            }

            override fun onCancelled(cex: Callback.CancelledException) {
                // Cancellation maps to code 502.
                callback(QhApiResult<T>(null, 502, false, cex.message))
            }

            override fun onFinished() {}
            override fun onWaiting() {}
            override fun onStarted() {
            }

            override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
                // Reports total and current for both upload and download, because isDownloading is
                // ignored.
                onprogress?.invoke(total, current)
            }
        }
        if(method == QhWebApiMethod.Get)
            x.http().get(params, requestCallback)
        else
            x.http().post(params, requestCallback)
    }

    /**
     * Uses none of DefaultHeaders, oninit or OnBeforeAction. Failure or cancellation resumes with
     * null, so callers cannot see why it failed.
     */
    suspend fun GetHttpData(url: String,
                headers: Map<String, String?>?,
                oncomplete:(List<HttpCookie>)->Unit,
                onprogress:((Long,Long)->Unit)?= null):ByteArray? = suspendCoroutine{ r->
        val params = RequestParams(url)
        params.connectTimeout = ConnectTimeOut * 1000
        params.readTimeout = ReadTimeOut * 1000
        headers?.forEach {
            params.addHeader(it.key, it.value)
        }
        val requestCallback = object: Callback.ProgressCallback<ByteArray> {


            override fun onSuccess(result: ByteArray) {
                r.resume(result)
                // Runs after the resume. It passes every cookie held in xUtils' DbCookieStore, not
                // just the ones from this response.
                oncomplete(DbCookieStore.INSTANCE.cookies)

            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                r.resume(null)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
                r.resume(null)
            }


            override fun onFinished() {


            }

            override fun onWaiting() {
            }

            override fun onStarted() {
            }

            override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
                onprogress?.invoke(total, current)
            }
        }
        x.http().get(params, requestCallback)
    }

    /**
     * Unlike GetHttpData, failures are rethrown into the suspended caller instead of returning
     * null.
     */
    suspend fun downloadString(url: String,
                               headers: Map<String, String?>?):String = suspendCoroutine{ r->
        val params = RequestParams(url)
        params.connectTimeout = ConnectTimeOut * 1000
        params.readTimeout = ReadTimeOut * 1000
        headers?.forEach {
            params.addHeader(it.key, it.value)
        }
        val requestCallback = object: Callback.CommonCallback<String> {


            override fun onSuccess(result: String) {
                r.resume(result)
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // A null exception here would throw NullPointerException instead of resuming the
                // coroutine.
                r.resumeWithException(ex!!)

            }

            override fun onCancelled(cex: Callback.CancelledException?) {
                r.resumeWithException(cex!!)
            }


            override fun onFinished() {


            }
        }
        x.http().get(params, requestCallback)
    }

    /**
     * Despite being suspend, it does not wait: it returns right after dispatching the request. The
     * result arrives through callback, and is null on error or cancellation.
     */
    suspend fun downloadFile(url: String,
                     savefile: String,
                     onprogress:((Long,Long)->Unit)?= null,
                     callback:((File?) ->Unit)? = null) {

        val params = RequestParams(url)
        // Ten times the normal timeouts, for large downloads.
        params.connectTimeout = ConnectTimeOut * 1000 * 10
        params.readTimeout = ReadTimeOut * 1000 * 10
        val headers = mutableMapOf<String, String>()
        // The only headers come from OnBeforeAction. DefaultHeaders are not added here.
        this.OnBeforeAction(headers)
        headers.forEach {
            params.addHeader(it.key, it.value)
        }
        // An empty savefile leaves saveFilePath unset.
        if(!TextUtils.isEmpty(savefile))
            params.saveFilePath = savefile
        val requestCallback = object: Callback.ProgressCallback<File> {


            override fun onSuccess(result: File?) {
                callback?.invoke(result)
            }

            override fun onError(ex: Throwable?, iscancel: Boolean) {
                callback?.invoke(null)

            }

            override fun onCancelled(cex: Callback.CancelledException?) {
                callback?.invoke(null)
            }


            override fun onFinished() {


            }

            override fun onWaiting() {
            }

            override fun onStarted() {
            }

            override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
                onprogress?.invoke(total, current)
            }
        }
        x.http().get(params, requestCallback)
    }

}
