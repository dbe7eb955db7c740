/*
 * Empty listener type whose only holder here is LoginManager.listener.
 */
package com.pelvanex.myyfyy.about_cocos.pager.login

interface LoginListener {
}
