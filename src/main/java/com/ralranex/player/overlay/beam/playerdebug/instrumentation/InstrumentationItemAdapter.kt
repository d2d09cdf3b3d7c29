/*
 * Feeds a RecyclerView with instrumentation flow reports, one row per report, in the order they
 * arrive. Reports are appended through onNewReportFlowDataAvailable, which signals the insertion
 * so the list shows the new row. onBindViewHolder then has that row's ViewHolder show the
 * timestamp, state, duration, URI and, for failed flows, the error message. The status cell's
 * background colour is picked by flow state from colours resolved once from the context at
 * construction. As with any RecyclerView adapter, list changes and notifications belong on the
 * main thread.
 */
package com.ralranex.player.overlay.beam.playerdebug.instrumentation

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.player.reporting.model.InstrumentationFlowReportData
import com.ralranex.player.overlay.beam.playerdebug.R
import com.ralranex.player.overlay.beam.playerdebug.databinding.PsdkBeamPdoInstrumentationItemContainerBinding

internal class InstrumentationItemAdapter(private val context: Context) :
    RecyclerView.Adapter<InstrumentationItemAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: PsdkBeamPdoInstrumentationItemContainerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun update(flowReportData: InstrumentationFlowReportData) {
            binding.flowTimestampValueText.text = "[${flowReportData.creationTimestampMs}]"
            binding.flowStatusValueText.text = "[${flowReportData.flowState}]"
            // A null duration shows as dashes.
            binding.flowDurationValueText.text = "[${flowReportData.flowDurationMs ?: "------"}]"
            binding.flowUriValueText.text = flowReportData.flowUri

            // A recycled holder may have shown a failed flow before, so the error container is
            // hidden explicitly for every other state.
            if (flowReportData.flowState == FLOW_STATE_FAILED) {
                binding.flowErrorContainer.visibility = View.VISIBLE
                binding.flowErrorContent.text = flowReportData.flowErrorCause?.message
            } else {
                binding.flowErrorContainer.visibility = View.GONE
            }

            setBackgroundColor(flowReportData.getBackgroundColorForReportState())
        }

        internal fun setBackgroundColor(@ColorInt color: Int) {
            binding.flowStatusValueText.setBackgroundColor(color)
        }
    }

    /**
     * These are resolved once when the adapter is built, so binding a row needs no resource
     * lookup.
     */
    private val flowSuccessfulBackgroundColor =
        getColor(R.color.psdk_beam_pdo_flow_successful_background)
    private val flowCancelledBackgroundColor =
        getColor(R.color.psdk_beam_pdo_flow_cancelled_background)
    private val flowFailedBackgroundColor =
        getColor(R.color.psdk_beam_pdo_flow_failed_background)
    private val flowFailedRecoverableBackgroundColor =
        getColor(R.color.psdk_beam_pdo_flow_failed_recoverable_background)
    private val flowDefaultBackgroundColor =
        getColor(R.color.psdk_beam_pdo_flow_default_background)
    /**
     * The list only grows, so a position always maps to the same report that was inserted there.
     */
    private val instrumentationFlowReports: MutableList<InstrumentationFlowReportData> = mutableListOf()

    @ColorInt
    private fun InstrumentationFlowReportData.getBackgroundColorForReportState(): Int {
        return when (this.flowState) {
            FLOW_STATE_SUCCESSFUL -> flowSuccessfulBackgroundColor
            FLOW_STATE_CANCELLED -> flowCancelledBackgroundColor
            FLOW_STATE_FAILED ->
                if (flowIsErrorRecoverable == true)
                    flowFailedRecoverableBackgroundColor
                else
                    flowFailedBackgroundColor
            else -> flowDefaultBackgroundColor
        }
    }

    @ColorInt
    private fun getColor(@ColorRes colorResourceId: Int) =
        context.getColor(colorResourceId)

    internal fun createViewHolder(binding: PsdkBeamPdoInstrumentationItemContainerBinding): ViewHolder {
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return instrumentationFlowReports.size
    }

    fun onNewReportFlowDataAvailable(flowReportData: InstrumentationFlowReportData) {
        instrumentationFlowReports.add(flowReportData)
        // After add, lastIndex is the new row's position, for example 3 for the fourth report.
        notifyItemInserted(instrumentationFlowReports.lastIndex)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.update(instrumentationFlowReports[position])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val binding =
            PsdkBeamPdoInstrumentationItemContainerBinding.inflate(inflater, viewGroup, false)
        return createViewHolder(binding)
    }

    companion object {
        const val FLOW_STATE_CANCELLED = "CANCELLED"
        const val FLOW_STATE_SUCCESSFUL = "SUCCESSFUL"
        const val FLOW_STATE_FAILED = "FAILED"
    }
}
