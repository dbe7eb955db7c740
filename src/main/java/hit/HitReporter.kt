package hit

import android.content.Context
import app.analytics.EventReporter
import com.android.base.helper.Logger
import com.coohua.adsdkgroup.hit.MidErType

// Reports an error event (its stage and details): logged, then posted through the app's event reporting.
object HitReporter {

    @JvmStatic
    fun report(
        ctx: Context, erStage: MidErType, erMsg: String?, url: String?, platformId: String?,
        platformErMsg: String?, groupId: String?, gameType: String?, originChannel: String?, gameVers: String?
    ) {
        val extra = listOf(erMsg, url, platformId, platformErMsg, groupId, gameType, originChannel, gameVers)
            .joinToString(",")
        Logger.log(erStage.name, extra)
        EventReporter.reportWithExtra(erStage.name, extra)
    }
}
