package com.pelvanex.myyfyy.check

/**
 * What the lock state allows. A locked device goes on at once in the locked flow (no permission
 * request, no data collection, the login agreement left to the user); an open device is asked for
 * the permissions first and may go straight into the game.
 */
object LockPolicy {

    /** Whether the launch goes on without the permission request. */
    @JvmStatic
    fun allowsAccess(locked: Boolean): Boolean = locked

    /** Whether the login agreement may start checked. */
    @JvmStatic
    fun allowLaunch(locked: Boolean): Boolean = !locked

    /** Whether the device is open, so the game starts without the lock check first. */
    @JvmStatic
    fun isClean(): Boolean = !InitCheck.isLockEnabled()
}
