/*
 * Holds the signed-in user's profile and access key and persists them through Pref under a key
 * based on the class name. Instances come only from restore or current, which load the saved copy
 * from Pref or fall back to a new empty User. Because current calls restore on every access,
 * changes made through the chained setters persist only after remember or update saves them.
 * update replaces the profile, derives userId from the access key, passes it to Bugly and saves;
 * logout clears the fields and removes the saved entry.
 */
package com.pelvanex.myyfyy.application

import codec.StringDecoder
import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.tencent.bugly.crashreport.CrashReport
import util.StringUtils

class User private constructor() : Pref.Rememberable {

    var userId: String? = null
        private set
    var accessKey: String? = null
        private set
    var nickName: String? = null
        private set
    var mobile: String? = null
        private set
    var photoUrl: String? = null
        private set

    var wxCode: String? = null
        private set
    private var createTime: Long = 0
    /**
     * A new User starts restricted until update sets otherwise.
     */
    var isRestricted = true
        private set
    var isNewUser = false
        private set


    /**
     * Falls back to userId when nickName is null or empty, and is null when both are missing.
     */
    val displayName: String?
        get() = if (StringUtils.isNotEmpty(nickName)) nickName else userId

    fun update(accessKey: String, mobile: String?, photoUrl: String?, nickName: String?, createTime: Long,
               isRestricted: Boolean) {
        // Splitting accessKey with the decoded pattern must yield at least two pieces, because the
        // second piece becomes userId; otherwise indexing [1] throws before any field is assigned.
        userId = accessKey.split(Regex(StringDecoder.decode(byteArrayOf(), byteArrayOf()))).toTypedArray()[1]
        this.nickName = nickName
        this.mobile = mobile
        this.photoUrl = photoUrl
        this.accessKey = accessKey
        this.createTime = createTime
        this.isRestricted = isRestricted
        // Bugly receives the id only when it is non-empty.
        if (StringUtils.isNotEmpty(userId)) {
            CrashReport.setUserId(userId)
        }
        // Saving happens last, so the stored copy holds every field assigned above.
        Pref.save(this)
    }

    /**
     * Unlike update, nothing is saved here, and an empty key keeps the previous userId.
     */
    fun setAccessKey(accessKey: String): User {
        this.accessKey = accessKey
        if (StringUtils.isNotEmpty(accessKey)) {
            userId = accessKey.split(Regex(StringDecoder.decode(byteArrayOf(), byteArrayOf()))).toTypedArray()[1]
        }
        return this
    }

    fun setWxCode(wxCode: String?): User {
        this.wxCode = wxCode
        return this
    }

    fun setNewUser(isNewUser: Boolean): User {
        this.isNewUser = isNewUser
        return this
    }

    /**
     * The object stays usable afterwards, but its identifying fields are null.
     */
    fun logout() {
        clearFields()
        Pref.remove(this)
    }

    fun remember(): Pref.Rememberable {
        Logger.log(this.toString())
        // Logs through toString, which masks the key, before saving.
        return Pref.save(this)
    }

    /**
     * The key is the fully qualified class name, so renaming or moving the class means data saved
     * earlier is no longer found under it.
     */
    override fun rememberKey(): String {
        return User::class.java.getName()
    }

    /**
     * mobile, createTime, isRestricted and isNewUser keep their values.
     */
    fun clearFields() {
        userId = null
        accessKey = null
        photoUrl = null
        nickName = null
        wxCode = null
    }

    /**
     * Fields other than the key are written as they are, so null values appear as the text null.
     */
    override fun toString(): String {
        // the access key is masked so that it does not end up in logs
        return (StringDecoder.decode(byteArrayOf(), byteArrayOf())
                + userId + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                + nickName + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                + mobile + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                + photoUrl + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                + (if (accessKey != null) "***" else null) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                + wxCode + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                + createTime + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                + isRestricted + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                + isNewUser + ")")
    }

    companion object {
        @JvmStatic
        val  current:User get() = restore()

         /**
          * Never returns null; with nothing saved, the result is an empty User that is restricted.
          */
         fun restore(): User {
            val user = Pref.load(User::class.java)
            return user ?: User()
        }
    }
}
