/*
 * Holds numeric codes, each picked once when the object initializes, from one set when
 * SdkManager.isOnlineChannel() is true and from another otherwise.
 */
package api.request

import app.sdk.SdkManager

object ErrorCodes {
    @JvmField
    val errorCodeOne = if (SdkManager.isOnlineChannel()) 1002541 else 1005600
    @JvmField
    val errorCodeTwo = if (SdkManager.isOnlineChannel()) 1002542 else 1005601

    init {
        // 返回值未使用
        SdkManager.isOnlineChannel()
    }

    @JvmField
    val errorCodeThree = if(SdkManager.isOnlineChannel())
       1002544
    else
        1005603
    @JvmField
    var errorCodeFour = if (SdkManager.isOnlineChannel()) 1002545 else 1005604
    @JvmField
    val errorCodeFive = if (SdkManager.isOnlineChannel()) 1002546 else 1005605
    val errorCodeSix = if (SdkManager.isOnlineChannel()) 1001338 else 1005606
}
