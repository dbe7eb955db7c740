package install

/**
 * 界面刷新回调
 */
interface UiChange {
    fun update()
}
