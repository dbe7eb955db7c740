/*
 * Screen hooks presenters drive: show or hide loading, open main.
 */
package com.pelvanex.myyfyy.about_cocos.pager.login

interface LoginView {
    fun showLoading()


    fun hideLoading()


    fun goMain()

}
