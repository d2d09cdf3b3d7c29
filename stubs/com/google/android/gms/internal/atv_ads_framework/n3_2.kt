// Stand-in for the TV-ads library's ad-controls log event (inlined in com.google.android.tv:tv-ads),
// under the short names the ad overlay uses: n() starts a builder, g() marks a click, i() sets the
// event type, h() the outcome, d() builds the event.
package com.google.android.gms.internal.atv_ads_framework

class n3_2 private constructor(val clicked: Boolean, val type: Int, val outcome: Int) {

    class Builder {
        private var clicked = false
        private var type = 0
        private var outcome = 0
        fun g() = apply { clicked = true }
        fun i(type: Int) = apply { this.type = type }
        fun h(outcome: Int) = apply { this.outcome = outcome }
        fun d(): Any = n3_2(clicked, type, outcome)
    }

    override fun toString() = "AdControlsEvent(clicked=$clicked, type=$type, outcome=$outcome)"

    companion object {
        @JvmStatic
        fun n() = Builder()
    }
}
