// Stand-in for the billing service: it answers "not VIP". Only a test's own call to setVipForTest changes that.
package app.vip.status

object VipStatus {
    private var vip = false

    @JvmStatic
    fun isVip(): Boolean = vip

    @JvmStatic
    fun isVip2(): Boolean = vip

    /** For tests only. */
    fun setVipForTest(value: Boolean) {
        vip = value
    }
}
