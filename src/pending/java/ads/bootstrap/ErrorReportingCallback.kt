/*
 * Serves two roles depending on how it is built: a callback that forwards a controller, a j3_2 and
 * a Bundle to a1_2's g, and a mapping step that counts recent rows in the errors table and
 * combines that count with a new error report. All three constructor fields are typed Any? and are
 * cast separately in each method.
 */
package ads.bootstrap

import android.os.Bundle
import ads.bootstrap.a1_2
import ads.bootstrap.j3_2
import ads.bootstrap.q_2
import com.permutive.android.config.api.model.SdkConfiguration
import java.util.Date

class ErrorReportingCallback(val owner: Any?,
                             val payload: Any?,
                             val extra: Any?) : a1_2.g_2, xu.o_2 {

    override fun a(controller: q_2.d_2) {
        val manager = owner as a1_2
        // A null extra is replaced with Bundle.EMPTY, so n always gets a non-null Bundle.
        manager.g.n(controller, payload as j3_2, extra as Bundle? ?: Bundle.EMPTY )
    }

    override fun apply_2(param: Any?): Any? {
        val overlayViewModel = owner as on.f_2
        val id = payload as String
        // extra may be null, which lets a report be built with no exception.
        val exception = extra as Throwable?

        val triple = param as wv.x<*, *, *>
        val userId = triple.a as String?
        val sdkConfig = triple.b as SdkConfiguration
        val script = triple.c as String?

        val date = Date((overlayViewModel.k.invoke() as Number).toLong() - sdkConfig.j * 1000L)
        val errorDao = overlayViewModel.c_4
        val query = j6.j_2.a(1, "\n        SELECT count(*) FROM errors\n        WHERE time >= ?\n        ")
        // Index 1 is the query's only placeholder.
        query.q(1, date.time)
        val countSingle: dv.p_2 = j6.p_2.a(errorDao.a, false, arrayOf("errors"), pn.e_2(errorDao, query))
        val flow = dv.i(countSingle, null)

        val errorReport = on.e_2(
            sdkConfig,
            overlayViewModel,
            id,
            exception,
            userId,
            script,
            date
        )
        val errorFlow = hv.e_2(flow, errorReport )

        return cv.g_2(errorFlow)
    }
}
