/*
 * Navigation and permission actions that the launch presenter can invoke on its screen.
 */
package com.pelvanex.myyfyy.about_cocos.pager.initialize

/**
 * 启动页视图
 */
interface InitView {

    fun goMainGame()

    fun goPlant()

    fun goLogin(fromExternal: Boolean)

    fun applyForPermission()

    fun showPermissionHint()

}
