package app.permission

/**
 * 单个权限（经设置页）请求的结果回调
 */
interface PermissionCallback {
    /** 已授权 */
    fun onGranted()

    /**
     * 被拒绝
     * @param permanentlyDenied 是否已被永久拒绝
     * @param fromSettings 是否是从设置页返回时的结果
     */
    fun onDenied(permanentlyDenied: Boolean, fromSettings: Boolean)
}
