/*
 * Acts as one shared client for four backend services: user accounts, network storage, the Meizhi
 * content service and document pages. Each method builds a URL on one of four base addresses and
 * hands the HTTP work to the inherited PostApi, CallApi or downloadFile. init must run first to
 * set those addresses. The login-style methods then store the returned token, and the
 * OnBeforeAction hook writes it into request headers. Because this is an object, the token, the
 * login flag and the URLs are process-wide state seen by every caller, and typed results are
 * decoded by the Gson that createGson builds.
 */
package com.melnoto.qhesdataprovider

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.melnoto.easyshare.classes.EsAlbum
import com.melnoto.easyshare.classes.EsAlbumInfo
import com.melnoto.easyshare.classes.EsCate
import com.melnoto.easyshare.classes.EsComment
import com.melnoto.easyshare.classes.EsDocInfo
import com.melnoto.easyshare.classes.EsFile
import com.melnoto.easyshare.classes.EsFolder
import com.melnoto.easyshare.classes.EsFootprint
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.classes.EsMeizhiComment
import com.melnoto.easyshare.classes.EsMeizhiFootprint
import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.easyshare.classes.EsNode
import com.melnoto.easyshare.classes.EsSms
import com.melnoto.easyshare.classes.EsUser
import com.melnoto.easyshare.classes.EsUserInfo
import com.melnoto.easyshare.utils.EsNodeDeserializer
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhwebapibase.QhPagedResult
import com.melnoto.qhwebapibase.QhWebAPIBase
import java.io.File

object QhDataProvider : QhWebAPIBase() {
    @JvmField var isLogined: Boolean = false
    fun isLogined(): Boolean = isLogined
    /**
     * These base addresses are set only by init. Every endpoint and image URL below is built by
     * prefixing one of them, so init has to run before any request or URL helper is used.
     */
    private var UserServerUrl: String = ""
    private var MeizhiServerUrl: String = ""
    private var DocServerUrl: String = ""
    /**
     * This one can be read from outside, but only init can change it.
     */
    var NetDiskServerUrl: String = ""
        private set
    /**
     * Sent as the appid header by OnBeforeAction, and also as a body field by closeAccount.
     */
    private var loginAppId: String = ""
    /**
     * Public and writable from outside. verifySmsLogin and wechatLogin clear it, and every
     * successful login path replaces it and copies it to EsPreference.token.
     */
    var token: String = ""

    /**
     * Gson fills this from the login responses. Gson can leave Kotlin non-null properties null
     * when a field is missing from the JSON, so most login paths check user and token for null
     * before trusting them.
     */
    class LoginResult(var token: String, var user: EsUser)

    /**
     * Treats a headIcon containing "://" as an absolute URL and returns it unchanged. Any other
     * value is ignored, and the URL is built from the user id instead; for example, id 42 gives
     * "$UserServerUrl/User/headicon/42?t=<millis>".
     */
    val EsUser.fullHeadIcon: String
        get() = if (this.headIcon.contains("://"))
            this.headIcon
        else
            "$UserServerUrl/User/headicon/${this.id}?t=${System.currentTimeMillis()}"

    /**
     * The cover URLs depend only on the entity id plus the current time in milliseconds. Each read
     * therefore yields a different URL, so a cache keyed by URL will not hand back an older image;
     * for example, album id 7 gives "$MeizhiServerUrl/Meizhi/album/cover/7?t=<millis>".
     */
    val EsUser.fullCover: String
        get() = "$MeizhiServerUrl/Meizhi/user/cover/${this.id}?t=${System.currentTimeMillis()}"

    val EsMeizhi.fullCover: String
        get() = "$MeizhiServerUrl/Meizhi/cover/${this.id}?t=${System.currentTimeMillis()}"

    val EsAlbum.fullCover: String
        get() = "$MeizhiServerUrl/Meizhi/album/cover/${this.id}?t=${System.currentTimeMillis()}"

    /**
     * The getter of a member extension property like EsUser.fullCover compiles to
     * getFullCover(EsUser). A function with the same JVM name and parameter would clash with it,
     * so each wrapper gets its own JvmName. The wrappers let callers that cannot use member
     * extensions get the same URLs.
     */
    @JvmName("fullHeadIconOf") fun getFullHeadIcon(user: EsUser) = user.fullHeadIcon
    @JvmName("fullCoverOfUser") fun getFullCover(user: EsUser) = user.fullCover
    @JvmName("fullCoverOfMeizhi") fun getFullCover(meizhi: EsMeizhi) = meizhi.fullCover
    @JvmName("fullCoverOfAlbum") fun getFullCover(album: EsAlbum) = album.fullCover

    /**
     * Registers EsNodeDeserializer for the exact type EsNode. Any response typed as EsNode or
     * List<EsNode> (getNodeInfo, listSubFolders) is decoded through it, while other types use
     * Gson's defaults.
     */
    override fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(EsNode::class.java, EsNodeDeserializer())
            .create()
    }

    /**
     * Calls super first so the base class's own headers are kept, then sets or overwrites
     * Authorization and appid. The token is read at hook time, so a token stored by a login method
     * applies from then on.
     */
    override fun OnBeforeAction(headers: MutableMap<String, String>) {
        super.OnBeforeAction(headers)
        headers["Authorization"] = "bearer $token"
        headers["appid"] = loginAppId
    }

    /**
     * Sends account and pass as form values. On success it stores the token in this object and in
     * EsPreference, saves the returned user and sets isLogined.
     */
    suspend fun login(account: String, pass: String): QhApiResult<LoginResult> {
        val r = PostApi<LoginResult>(
            "$UserServerUrl/User/login",
            LoginResult::class.java,
            mutableMapOf("account" to account, "pass" to pass)
        )
        // Runs only when a result was decoded, so a failed call leaves the stored token, user and
        // flag unchanged. Unlike the other login paths, it does not check user or token for null
        // before storing them.
        r.result?.let {
            token = it.token
            EsPreference.token = token
            EsPreference.user = it.user
            isLogined = true
        }
        return r
    }

    /**
     * Calling this again replaces all four addresses and the app id at once. loginAppId may be
     * omitted when the server needs no app id.
     */
    fun init(
        userServerUrl: String,
        netDiskServerUrl: String,
        meizhiServerUrl: String,
        docServerUrl: String,
        loginAppId: String = ""
    ) {
        this.UserServerUrl = userServerUrl
        this.NetDiskServerUrl = netDiskServerUrl
        this.MeizhiServerUrl = meizhiServerUrl
        this.DocServerUrl = docServerUrl
        this.loginAppId = loginAppId
    }

    /**
     * The icon is sent as an uploaded file with no form values. After it succeeds, fullHeadIcon
     * yields a fresh URL because of its time query, but only when headIcon is not an absolute URL.
     */
    suspend fun saveUserHeadIcon(iconfile: File): QhApiResult<Boolean> {
        return PostApi(
            "$UserServerUrl/User/saveheadicon",
            Boolean::class.java,
            files = listOf(iconfile)
        )
    }

    /**
     * Saves a single profile field per call; the key is passed through as-is.
     */
    suspend fun saveUserInfo(key: String, value: String): QhApiResult<Boolean> {
        return PostApi(
            "$UserServerUrl/User/saveinfo",
            Boolean::class.java,
            mutableMapOf("key" to key, "value" to value)
        )
    }

    /**
     * key is placed raw into the URL path, so it must be usable as a path segment. The anonymous
     * TypeToken subclass keeps the List<EsUser> element type, which erasure would otherwise drop.
     */
    suspend fun findUsers(key: String): QhApiResult<List<EsUser>> {
        val listType = object : TypeToken<List<EsUser>>() {}.type
        return CallApi(
            "$UserServerUrl/User/find/$key",
            listType
        )
    }

    suspend fun requestSms(phone: String): QhApiResult<EsSms> {
        return PostApi(
            "$UserServerUrl/User/loginbysms",
            EsSms::class.java,
            params = mutableMapOf("phone" to phone)
        )
    }

    /**
     * Clears the token before the request, so the verification goes out without the previous
     * session's token. If the call fails, token stays cleared, while isLogined and EsPreference
     * keep their earlier values.
     */
    suspend fun verifySmsLogin(phone: String, code: String): QhApiResult<LoginResult> {
        token = ""
        val r = PostApi<LoginResult>(
            "$UserServerUrl/User/verify/smslogin",
            LoginResult::class.java,
            mutableMapOf("phone" to phone, "code" to code)
        )

        // The session is stored only when the result has a user and a non-empty token. A result
        // without them is still returned to the caller as-is. Unlike login, this path does not
        // write the user to EsPreference.
        r.result?.let {
            if (it.user == null) return@let

            if (!it.token.isNullOrEmpty()) {
                token = it.token
                EsPreference.token = token
                isLogined = true
            }
        }
        return r
    }

    suspend fun requestBindSms(phone: String): QhApiResult<EsSms> {
        return PostApi(
            "$UserServerUrl/User/bind/phone",
            EsSms::class.java,
            params = mutableMapOf("phone" to phone)
        )
    }

    suspend fun verifyBindPhone(phone: String, code: String): QhApiResult<Boolean> {
        return PostApi(
            "$UserServerUrl/User/verify/bindphone",
            Boolean::class.java,
            mutableMapOf("phone" to phone, "code" to code)
        )
    }

    /**
     * The map mixes a String and an Int, so its value type widens. id is passed as a number, not
     * as text.
     */
    suspend fun resendSms(phone: String, id: Int): QhApiResult<EsSms> {
        return PostApi(
            "$UserServerUrl/User/resendsms",
            EsSms::class.java,
            mutableMapOf("phone" to phone, "id" to id)
        )
    }

    suspend fun requestResetPassSms(phone: String): QhApiResult<EsSms> {
        return PostApi(
            "$UserServerUrl/User/resetpass",
            EsSms::class.java,
            mutableMapOf("phone" to phone)
        )
    }

    suspend fun renewPass(phone: String, code: String, newpass: String): QhApiResult<Boolean> {
        return PostApi(
            "$UserServerUrl/User/renewpass",
            Boolean::class.java,
            mutableMapOf("phone" to phone, "code" to code, "pass" to newpass)
        )
    }

    /**
     * Follows the same pattern as verifySmsLogin: clear the token, post, and keep the new token
     * only if both user and token came back.
     */
    suspend fun wechatLogin(
        unionid: String,
        nickname: String,
        headicon: String
    ): QhApiResult<LoginResult> {
        token = ""
        val r = PostApi<LoginResult>(
            "$UserServerUrl/User/wechatlogin",
            LoginResult::class.java,
            mutableMapOf("unionid" to unionid, "nickname" to nickname, "headicon" to headicon)
        )

        r.result?.let {
            if (it.user == null) return@let

            if (!it.token.isNullOrEmpty()) {
                token = it.token
                EsPreference.token = token
                isLogined = true
            }
        }
        return r
    }

    suspend fun bindWechat(unionid: String): QhApiResult<Boolean> {
        return PostApi(
            "$UserServerUrl/User/bind/wechat",
            Boolean::class.java,
            params = mutableMapOf("unionid" to unionid)
        )
    }

    /**
     * Unlike verifySmsLogin, this does not clear the token first, so the request still carries any
     * current bearer token.
     */
    suspend fun phoneTokenLogin(phone: String): QhApiResult<LoginResult> {
        val r = PostApi<LoginResult>(
            "$UserServerUrl/User/check/phone",
            LoginResult::class.java,
            mutableMapOf("phone" to phone)
        )

        r.result?.let {
            if (it.user == null) return@let

            if (!it.token.isNullOrEmpty()) {
                token = it.token
                EsPreference.token = token
                isLogined = true
            }
        }
        return r
    }

    /**
     * Posts to the same check/phone path as phoneTokenLogin, but sends a unionid field instead of
     * phone. The result is handled the same way.
     */
    suspend fun wechatTokenLogin(unionid: String): QhApiResult<LoginResult> {
        val r = PostApi<LoginResult>(
            "$UserServerUrl/User/check/phone",
            LoginResult::class.java,
            mutableMapOf("unionid" to unionid)
        )

        r.result?.let {
            if (it.user == null) return@let

            if (!it.token.isNullOrEmpty()) {
                token = it.token
                EsPreference.token = token
                isLogined = true
            }
        }
        return r
    }

    suspend fun changePass(oldpass: String, newpass: String): QhApiResult<Boolean> {
        return PostApi(
            "$UserServerUrl/User/changepass",
            Boolean::class.java,
            mutableMapOf("oldpass" to oldpass, "newpass" to newpass)
        )
    }

    /**
     * The password is sent under the key "password", whereas login uses "pass". Nothing is stored
     * locally, so the caller still has to log in afterwards.
     */
    suspend fun register(
        account: String, pass: String, nickname: String, phone: String, title: String, org: String
    ): QhApiResult<EsUser> {
        return PostApi(
            "$UserServerUrl/User/new",
            EsUser::class.java,
            mutableMapOf(
                "account" to account, "password" to pass, "nickname" to nickname,
                "phone" to phone, "title" to title, "org" to org
            )
        )
    }

    /**
     * Sends the app id in the body as well as in the appid header. The local token, the isLogined
     * flag and EsPreference are left as they were.
     */
    suspend fun closeAccount(): QhApiResult<Boolean> {
        return PostApi(
            "$UserServerUrl/User/close/account",
            Boolean::class.java,
            mutableMapOf("appid" to loginAppId)
        )
    }

    /**
     * Both space figures are decoded as Int, so the server's numbers must fit in 32 bits.
     */
    suspend fun getTotalSpace(): QhApiResult<Int> {
        return CallApi(
            "$NetDiskServerUrl/Storage/space/total",
            Int::class.java
        )
    }

    suspend fun getUsedSpace(): QhApiResult<Int> {
        return CallApi(
            "$NetDiskServerUrl/Storage/space/used",
            Int::class.java
        )
    }

    suspend fun listRootFolders(): QhApiResult<List<EsFolder>> {
        val listType = object : TypeToken<List<EsFolder>>() {}.type
        return CallApi(
            "$NetDiskServerUrl/Storage/roots",
            listType
        )
    }

    /**
     * nodeId goes into the path as-is. Each element is decoded through EsNodeDeserializer, which
     * createGson registered for EsNode.
     */
    suspend fun listSubFolders(nodeId: String): QhApiResult<List<EsNode>> {
        val listType = object : TypeToken<List<EsNode>>() {}.type
        return CallApi(
            "$NetDiskServerUrl/Storage/list/$nodeId",
            listType
        )
    }

    /**
     * folderId names the parent under which the new folder is created. The created folder is
     * returned.
     */
    suspend fun newFolder(folderId: String, name: String): QhApiResult<EsFolder> {
        return PostApi(
            "$NetDiskServerUrl/Storage/newfolder",
            EsFolder::class.java,
            mutableMapOf("folderid" to folderId, "name" to name)
        )
    }

    /**
     * Sends the folder id as a form value, with the files attached. onprogress is handed straight
     * to the base class, and the returned list holds one EsFile per stored file.
     */
    suspend fun uploadFiles(
        folderId: String,
        files: List<File>,
        onprogress: ((reades: Long, total: Long) -> Unit)? = null
    ): QhApiResult<List<EsFile>> {
        val listType = object : TypeToken<List<EsFile>>() {}.type
        return PostApi(
            "$NetDiskServerUrl/Storage/upload",
            listType,
            params = mutableMapOf("folderid" to folderId),
            files = files,
            onprogress = onprogress
        )
    }

    /**
     * nodeids is passed as a single string, unchanged, so any list of ids must already be joined
     * by the caller in the server's format. The Int result is returned untouched.
     */
    suspend fun moveFiles(nodeids: String, targetid: String): QhApiResult<Int> {
        return PostApi(
            "$NetDiskServerUrl/Storage/move",
            Int::class.java,
            mutableMapOf("nodeids" to nodeids, "targetid" to targetid)
        )
    }

    suspend fun deleteFiles(nodeids: String): QhApiResult<Int> {
        return PostApi(
            "$NetDiskServerUrl/Storage/delete",
            Int::class.java,
            mutableMapOf("nodeids" to nodeids)
        )
    }

    /**
     * Posts with no form values at all. Only the headers from OnBeforeAction go with it.
     */
    suspend fun recycle(): QhApiResult<Int> {
        return PostApi(
            "$NetDiskServerUrl/Storage/empty/recycle",
            Int::class.java
        )
    }

    /**
     * Looks a file up on the storage server by its MD5 string alone; no file content is sent.
     */
    suspend fun checkMd5(md5: String): QhApiResult<EsFile> {
        return PostApi(
            "$NetDiskServerUrl/Storage/fileinfo",
            EsFile::class.java,
            mutableMapOf("md5" to md5)
        )
    }

    /**
     * Sends only a folder id and one md5list string, with no file content. It returns the
     * resulting EsFile entries the same way uploadFiles does.
     */
    suspend fun uploadMd5File(folderid: String, md5list: String): QhApiResult<List<EsFile>> {
        val listType = object : TypeToken<List<EsFile>>() {}.type
        return PostApi(
            "$NetDiskServerUrl/Storage/upload/md5",
            listType,
            mutableMapOf("folderid" to folderid, "md5list" to md5list)
        )
    }

    suspend fun rename(nodeid: String, name: String): QhApiResult<Boolean> {
        return PostApi(
            "$NetDiskServerUrl/Storage/rename",
            Boolean::class.java,
            mutableMapOf("nodeid" to nodeid, "name" to name)
        )
    }

    suspend fun copy(nodeids: String, targetid: String): QhApiResult<Boolean> {
        return PostApi(
            "$NetDiskServerUrl/Storage/copy",
            Boolean::class.java,
            mutableMapOf("nodeids" to nodeids, "targetid" to targetid)
        )
    }

    /**
     * Returns no QhApiResult; the outcome reaches the caller only through callback, whose File may
     * be null. filename and both callbacks go to downloadFile unchanged.
     */
    suspend fun openFile(
        fileid: String,
        filename: String,
        onprogress: ((reades: Long, total: Long) -> Unit)? = null,
        callback: ((file: File?) -> Unit)? = null
    ) {
        downloadFile(
            "$NetDiskServerUrl/Storage/open/$fileid",
            filename,
            onprogress,
            callback
        )
    }

    /**
     * nodeid is the whole last path segment. The single EsNode result also goes through the
     * registered EsNodeDeserializer.
     */
    suspend fun getNodeInfo(nodeid: String): QhApiResult<EsNode> {
        return CallApi(
            "$NetDiskServerUrl/Storage/$nodeid",
            EsNode::class.java
        )
    }

    suspend fun createMeizhi(
        title: String,
        fileid: String,
        desc: String,
        cover: String
    ): QhApiResult<EsMeizhi> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/create",
            EsMeizhi::class.java,
            mutableMapOf(
                "title" to title,
                "fileid" to fileid,
                "desc" to desc,
                "cover" to cover
            )
        )
    }

    /**
     * Every field is sent on every save, so a caller changing one field must resend the current
     * values of the others.
     */
    suspend fun saveMeizhi(
        id: String,
        title: String,
        desc: String,
        cover: String,
        content: String
    ): QhApiResult<Boolean> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/save",
            Boolean::class.java,
            mutableMapOf(
                "id" to id,
                "title" to title,
                "desc" to desc,
                "cover" to cover,
                "content" to content
            )
        )
    }

    suspend fun deleteMeizhi(id: String): QhApiResult<Boolean> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/delete",
            Boolean::class.java,
            mutableMapOf("id" to id)
        )
    }

    suspend fun getMeizhiInfo(id: String): QhApiResult<EsMeizhiInfo> {
        return CallApi(
            "$MeizhiServerUrl/Meizhi/view/$id",
            EsMeizhiInfo::class.java
        )
    }

    suspend fun pullMeizhi(id: String): QhApiResult<Boolean> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/pull",
            Boolean::class.java,
            params = mutableMapOf("id" to id)
        )
    }

    /**
     * Publishes under one category id. publishMeizhi2 below takes two category strings plus tags,
     * and goes to publish2.
     */
    suspend fun publishMeizhi(id: String, catid: String, type: Int): QhApiResult<Boolean> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/publish",
            Boolean::class.java,
            mutableMapOf("id" to id, "catid" to catid, "type" to type)
        )
    }

    suspend fun publishMeizhi2(
        id: String,
        cat1: String,
        cat2: String,
        tags: String,
        type: Int
    ): QhApiResult<Boolean> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/publish2",
            Boolean::class.java,
            mutableMapOf("id" to id, "cat1" to cat1, "cat2" to cat2, "tags" to tags, "type" to type)
        )
    }

    /**
     * All three arguments become path segments in order; for example, meizhiType 1, catid "abc"
     * and page 2 give "$MeizhiServerUrl/Meizhi/list/1/abc/2". catid must therefore be usable as a
     * path segment.
     */
    suspend fun listCategoryMeizhi(
        meizhiType: Int,
        catid: String,
        page: Int
    ): QhApiResult<QhPagedResult<List<EsMeizhiInfo>>> {
        val listType = object : TypeToken<QhPagedResult<List<EsMeizhiInfo>>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/list/$meizhiType/$catid/$page",
            listType
        )
    }

    suspend fun listFindMeizhi(tag: String, page: Int): QhApiResult<QhPagedResult<List<EsMeizhiInfo>>> {
        val listType = object : TypeToken<QhPagedResult<List<EsMeizhiInfo>>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/find/$tag/$page",
            listType
        )
    }

    /**
     * Builds four path segments in the order publishType, cateType, cat, page. This differs from
     * listCategoryMeizhi, which sends one category id.
     */
    suspend fun listCategoryMeizhi2(
        publishType: Int,
        cateType: Int,
        cat: String,
        page: Int
    ): QhApiResult<QhPagedResult<List<EsMeizhiInfo>>> {
        val listType = object : TypeToken<QhPagedResult<List<EsMeizhiInfo>>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/list2/$publishType/$cateType/$cat/$page",
            listType
        )
    }

    suspend fun listFollowedMeizhi(page: Int): QhApiResult<QhPagedResult<List<EsMeizhiInfo>>> {
        val listType = object : TypeToken<QhPagedResult<List<EsMeizhiInfo>>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/list/followed/$page",
            listType
        )
    }

    suspend fun listLastedMeizhi(page: Int): QhApiResult<QhPagedResult<List<EsMeizhiInfo>>> {
        val listType = object : TypeToken<QhPagedResult<List<EsMeizhiInfo>>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/list/lasted/$page",
            listType
        )
    }

    /**
     * status and page are both path segments. The result holds EsMeizhi, not the EsMeizhiInfo that
     * the other list methods return.
     */
    suspend fun listMyMeizhi(status: String, page: Int): QhApiResult<QhPagedResult<List<EsMeizhi>>> {
        val listType = object : TypeToken<QhPagedResult<List<EsMeizhi>>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/list/my/${status}/${page}",
            listType
        )
    }

    suspend fun listAuthorMeizhi(id: String, page: Int): QhApiResult<QhPagedResult<List<EsMeizhiInfo>>> {
        val listType = object : TypeToken<QhPagedResult<List<EsMeizhiInfo>>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/list/author/${id}/${page}",
            listType
        )
    }

    /**
     * Unlike the list methods, search uses POST, with keywords and page as form values instead of
     * path segments, so the keywords need no path encoding.
     */
    suspend fun searchMeizhi(keywords: String, page: Int): QhApiResult<QhPagedResult<List<EsMeizhiInfo>>> {
        val listType = object : TypeToken<QhPagedResult<List<EsMeizhiInfo>>>() {}.type
        return PostApi(
            "$MeizhiServerUrl/Meizhi/search",
            listType,
            mutableMapOf("keywords" to keywords, "page" to page)
        )
    }

    suspend fun searchUsers(keywords: String, page: Int): QhApiResult<QhPagedResult<List<EsUserInfo>>> {
        val listType = object : TypeToken<QhPagedResult<List<EsUserInfo>>>() {}.type
        return PostApi(
            "$MeizhiServerUrl/Meizhi/search/users",
            listType,
            mutableMapOf("keywords" to keywords, "page" to page)
        )
    }

    suspend fun listKeywords(): QhApiResult<List<String>> {
        val listType = object : TypeToken<List<String>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/list/keywords",
            listType
        )
    }

    suspend fun listTags(): QhApiResult<List<String>> {
        val listType = object : TypeToken<List<String>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/list/tags",
            listType
        )
    }

    /**
     * The TypeToken asks Gson for a Kotlin Array, not a List, so callers get an Array<EsCate>.
     */
    suspend fun listCats(): QhApiResult<Array<EsCate>> {
        val listType = object : TypeToken<Array<EsCate>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/list/cats",
            listType
        )
    }

    suspend fun listRectags(): QhApiResult<Array<String>> {
        val listType = object : TypeToken<Array<String>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/list/rectags",
            listType
        )
    }

    suspend fun listCats2(cateType: Int): QhApiResult<Array<String>> {
        val listType = object : TypeToken<Array<String>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/list2/cats/$cateType",
            listType
        )
    }

    suspend fun addComment(mzid: String, content: String): QhApiResult<EsComment> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/add/comment",
            EsComment::class.java,
            mutableMapOf("mzid" to mzid, "content" to content)
        )
    }

    /**
     * files is passed as the fourth positional argument, after the form values. uploadDoc and
     * saveUserCover pass it by name instead.
     */
    suspend fun uploadMeizhiCover(id: String, files: List<File>): QhApiResult<Boolean> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/upload/cover",
            Boolean::class.java,
            mutableMapOf("id" to id),
            files
        )
    }

    /**
     * Sends only files, with no form values. A single EsFile comes back even though a list of
     * files is accepted.
     */
    suspend fun uploadDoc(
        files: List<File>,
        onprogress: ((reades: Long, total: Long) -> Unit)? = null
    ): QhApiResult<EsFile> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/upload/doc",
            EsFile::class.java,
            files = files,
            onprogress = onprogress
        )
    }

    suspend fun getUserInfo(id: String): QhApiResult<EsUserInfo> {
        return CallApi(
            "$MeizhiServerUrl/Meizhi/user/$id",
            EsUserInfo::class.java
        )
    }

    suspend fun follow(userid: String): QhApiResult<Boolean> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/follow",
            Boolean::class.java,
            mutableMapOf("userid" to userid)
        )
    }

    suspend fun unFollow(userid: String): QhApiResult<Boolean> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/unfollow",
            Boolean::class.java,
            mutableMapOf("userid" to userid)
        )
    }

    suspend fun getMyFollowList(page: Int): QhApiResult<QhPagedResult<List<EsUserInfo>>> {
        val listType = object : TypeToken<QhPagedResult<List<EsUserInfo>>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/myfollowed/$page",
            listType
        )
    }

    suspend fun getFollowMeList(page: Int): QhApiResult<QhPagedResult<List<EsUserInfo>>> {
        val listType = object : TypeToken<QhPagedResult<List<EsUserInfo>>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/myfans/$page",
            listType
        )
    }

    suspend fun favMeizhi(id: String): QhApiResult<Boolean> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/fav",
            Boolean::class.java,
            mutableMapOf("id" to id)
        )
    }

    suspend fun unfavMeizhi(id: String): QhApiResult<Boolean> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/unfav",
            Boolean::class.java,
            mutableMapOf("id" to id)
        )
    }

    suspend fun listMyFavs(page: Int): QhApiResult<QhPagedResult<List<EsMeizhiInfo>>> {
        val listType = object : TypeToken<QhPagedResult<List<EsMeizhiInfo>>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/list/myfavs/$page",
            listType
        )
    }

    /**
     * Uploads to the Meizhi server, the same host that EsUser.fullCover reads from.
     */
    suspend fun saveUserCover(files: List<File>): QhApiResult<Boolean> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/save/user",
            Boolean::class.java,
            files = files
        )
    }

    suspend fun listMyComments(page: Int): QhApiResult<QhPagedResult<List<EsMeizhiComment>>> {
        val listType = object : TypeToken<QhPagedResult<List<EsMeizhiComment>>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/mycomments/$page",
            listType
        )
    }

    /**
     * Creates a reading-position record for a Meizhi item at the given page and returns it.
     * saveBookMark then updates a record by hisid, while removeBookMark identifies one by mzid.
     */
    suspend fun newBookMark(mzid: String, page: Int): QhApiResult<EsFootprint> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/new/his",
            EsFootprint::class.java,
            mutableMapOf("mzid" to mzid, "page" to page)
        )
    }

    suspend fun saveBookMark(hisid: String, page: Int): QhApiResult<Boolean> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/save/his",
            Boolean::class.java,
            mutableMapOf("hisid" to hisid, "page" to page)
        )
    }

    suspend fun listBookMarks(): QhApiResult<List<EsMeizhiFootprint>> {
        val listType = object : TypeToken<List<EsMeizhiFootprint>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/list/his",
            listType
        )
    }

    /**
     * The result type is String, unlike the Boolean that the other bookmark changes return.
     */
    suspend fun clearBookMarks(): QhApiResult<String> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/clear/his",
            String::class.java
        )
    }

    suspend fun removeBookMark(mzid: String): QhApiResult<Boolean> {
        return PostApi(
            "$MeizhiServerUrl/Meizhi/remove/his",
            Boolean::class.java,
            mutableMapOf("mzid" to mzid)
        )
    }

    suspend fun listMeizhiInAlbum(
        id: String,
        page: Int
    ): QhApiResult<QhPagedResult<List<EsMeizhiInfo>>> {
        val listType = object : TypeToken<QhPagedResult<List<EsMeizhiInfo>>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/list/album/meizhi/$id/$page",
            listType
        )
    }

    suspend fun getAlbumInfo(id: String): QhApiResult<EsAlbumInfo> {
        return CallApi(
            "$MeizhiServerUrl/Meizhi/info/album/$id",
            EsAlbumInfo::class.java
        )
    }

    suspend fun listMyAlbums(): QhApiResult<List<EsAlbum>> {
        val listType = object : TypeToken<List<EsAlbum>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/list/albums",
            listType
        )
    }

    suspend fun listUserAlbums(userid: String): QhApiResult<List<EsAlbum>> {
        val listType = object : TypeToken<List<EsAlbum>>() {}.type
        return CallApi(
            "$MeizhiServerUrl/Meizhi/albums/${userid}",
            listType
        )
    }

    /**
     * This is the only request that uses DocServerUrl; the two URL helpers below build strings on
     * the same base.
     */
    suspend fun getDocInfo(docGuid: String): QhApiResult<EsDocInfo> {
        return CallApi(
            "$DocServerUrl/Doc/info/$docGuid",
            EsDocInfo::class.java
        )
    }

    /**
     * Builds a string only and sends no request. page is zero-based while the server path is
     * one-based, so page 0 maps to ".../Doc/fetch/<docguid>/p1".
     */
    fun getPageUrl(docguid: String, page: Int): String {
        return "$DocServerUrl/Doc/fetch/$docguid/p${page + 1}"
    }

    /**
     * Uses the same zero-based to one-based mapping as getPageUrl, under the thumb path.
     */
    fun getThumbUrl(docguid: String, page: Int): String {
        return "$DocServerUrl/Doc/thumb/$docguid/p${page + 1}"
    }
}
