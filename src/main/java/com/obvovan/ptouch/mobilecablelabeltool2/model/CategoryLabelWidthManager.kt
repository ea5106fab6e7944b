/*
 * Decides which label media a template category may use on a given printer. getAllLabelWidth
 * collects the printer's media, and the private table lists the LabelWidth values each category
 * allows. The public lookups intersect the two and keep only media with a split count of 1.
 * getDefaultLabelWidth uses the result to keep the current width or switch to an allowed one.
 * getSupportLabelWidth returns the media to offer.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import com.obvovan.ptouch.lbxwrapper.LBXPrinter
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.LabelWidth
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory

object CategoryLabelWidthManager {
    /**
     * When the saved printer model is flagged isPTP750W, every LbxMedia whose mediaNameMM starts
     * with SL is appended. For other models, only the printer's own media list is returned.
     */
    fun getAllLabelWidth(model: LBXPrinter): List<LbxMedia> {
        val printerModelMedia =
            if (AppPreferences.Printer.Model.value.isPTP750W)
                LbxMedia.entries.filter { it.mediaNameMM.startsWith("SL") }
            else emptyList()
        return model.mediaList + printerModelMedia
    }

    /**
     * The category is the enum name before the first underscore, so "CableFlag_small" maps to
     * CableFlag. Any name that is not an enum constant falls back to Others. The given width is
     * kept when no allowed width matches the printer, or when it is allowed itself. Otherwise the
     * last supported width in table order is chosen. For example, CableWrap on a printer that
     * supports W36 gets W36.
     */
    fun getDefaultLabelWidth(
        categoryName: String,
        model: LBXPrinter,
        labelWidth: LabelWidth,
    ): LabelWidth {
        val category = try {
            TemplateCategory.valueOf(categoryName.split("_")[0])
        } catch (e: Throwable) {
            TemplateCategory.Others
        }
        val supportModelLabels =
            getAllLabelWidth(model).filter { it.splitCount == 1 }
        val supportLabels = getSupportLabelWidth(category).filter { it.coreValue in supportModelLabels }
        return when {
            supportLabels.isEmpty() -> labelWidth
            labelWidth in supportLabels -> labelWidth
            else -> supportLabels.last()
        }
    }

    /**
     * Returns the printer's single-split media, limited to those supported by a certain [TemplateCategory]
     * when any of them match.
     * @param category Template's category. See [TemplateCategory]
     */
    fun getSupportLabelWidth(category: TemplateCategory?, model: LBXPrinter): List<LbxMedia> {
        val supportModelLabels = getAllLabelWidth(model).filter { it.splitCount == 1 }
        // A null category means no restriction, so every single-split medium of the printer is
        // offered.
        if (category == null) return supportModelLabels
        val supportLabelByClassCategory =
            getSupportLabelWidth(category).filter { it.coreValue in supportModelLabels }
        // When the category's table shares nothing with the printer, the printer's full
        // single-split list is returned instead of an empty one.
        return if (supportLabelByClassCategory.isNotEmpty()) {
            supportLabelByClassCategory.map { it.coreValue }
        } else {
            supportModelLabels
        }
    }

    /**
     * Returns the [LabelWidth]s that support a certain [TemplateCategory].
     * @param category Template's category. See [TemplateCategory]
     */
    private fun getSupportLabelWidth(category: TemplateCategory): List<LabelWidth> = when (category) {
        TemplateCategory.CableWrap -> listOf(
            LabelWidth.W3_5,
            LabelWidth.W6,
            LabelWidth.W9,
            LabelWidth.W12,
            LabelWidth.W18,
            LabelWidth.W24,
            LabelWidth.W36
        )

        TemplateCategory.TerminalBlock ->
            listOf(
                LabelWidth.W3_5,
                LabelWidth.W6,
                LabelWidth.W9,
                LabelWidth.W12,
                LabelWidth.W18,
                LabelWidth.W24,
                LabelWidth.W36
            )

        TemplateCategory.CableFlag -> listOf(
            LabelWidth.W3_5,
            LabelWidth.W6,
            LabelWidth.W9,
            LabelWidth.W12,
            LabelWidth.W18,
            LabelWidth.W24,
            LabelWidth.W36
        )

        TemplateCategory.PatchPanel-> listOf(
            LabelWidth.W3_5,
            LabelWidth.W6,
            LabelWidth.W9,
            LabelWidth.W12,
            LabelWidth.W18,
            LabelWidth.W24,
            LabelWidth.W36
        )

        TemplateCategory.FacePlate -> listOf(
            LabelWidth.W3_5,
            LabelWidth.W6,
            LabelWidth.W9,
            LabelWidth.W12,
            LabelWidth.W18,
            LabelWidth.W24,
            LabelWidth.W36
        )

        // The saved printer model is read on each call, so a change of the printer preference
        // shows up the next time the list is asked for. Models flagged isPTP750W get the W24 and
        // W36 entries here, and other models get the SL entries.
        TemplateCategory.SelfLami -> if (AppPreferences.Printer.Model.value.isPTP750W) {
            listOf(
                LabelWidth.W24,
                LabelWidth.W36
            )
        } else {
            listOf(
                LabelWidth.SL_24,
                LabelWidth.SL_36
            )
        }

        TemplateCategory.PunchDownBlock -> listOf(
            LabelWidth.W3_5,
            LabelWidth.W6,
            LabelWidth.W9,
            LabelWidth.W12,
            LabelWidth.W18,
            LabelWidth.W24,
            LabelWidth.W36
        )

        // Die-cut flags allow one width only. getDefaultLabelWidth returns it whenever the printer
        // supports it and the current width differs.
        TemplateCategory.DiecutFlag -> listOf(
            LabelWidth.FL_W21_45
        )

        TemplateCategory.Others -> listOf(
            LabelWidth.W3_5,
            LabelWidth.W6,
            LabelWidth.W9,
            LabelWidth.W12,
            LabelWidth.W18,
            LabelWidth.W24,
            LabelWidth.W36
        )

        TemplateCategory.BreakerBox -> listOf(
            LabelWidth.W3_5,
            LabelWidth.W6,
            LabelWidth.W9,
            LabelWidth.W12,
            LabelWidth.W18,
            LabelWidth.W24,
            LabelWidth.W36
        )

        TemplateCategory.AssetManagement -> listOf(
            LabelWidth.W3_5,
            LabelWidth.W6,
            LabelWidth.W9,
            LabelWidth.W12,
            LabelWidth.W18,
            LabelWidth.W24,
            LabelWidth.W36
        )

        TemplateCategory.SafetySignage -> listOf(
            LabelWidth.W3_5,
            LabelWidth.W6,
            LabelWidth.W9,
            LabelWidth.W12,
            LabelWidth.W18,
            LabelWidth.W24,
            LabelWidth.W36
        )

        TemplateCategory.IDTool -> listOf(
            LabelWidth.W3_5,
            LabelWidth.W6,
            LabelWidth.W9,
            LabelWidth.W12,
            LabelWidth.W18,
            LabelWidth.W24,
            LabelWidth.W36
        )

        // Tube categories list tube widths instead of tape widths. A tape width passed to
        // getDefaultLabelWidth is therefore swapped for the last supported tube width.
        TemplateCategory.PVCTube ->
            listOf(
                LabelWidth.PVC_W2_5,
                LabelWidth.PVC_W3,
                LabelWidth.PVC_W3_5,
                LabelWidth.PVC_W4,
                LabelWidth.PVC_W5,
                LabelWidth.PVC_W6,
                LabelWidth.PVC_W6_5
            )

        // The entries are not in size order, and two prefixes are mixed. getDefaultLabelWidth's
        // fallback takes the last supported entry in this list order, not the largest width.
        TemplateCategory.HSETube -> listOf(
            LabelWidth.HS3_W5,
            LabelWidth.HS_W6,
            LabelWidth.HS_W9,
            LabelWidth.HS3_W9,
            LabelWidth.HS3_W11,
            LabelWidth.HS_W12,
            LabelWidth.HS_W18,
            LabelWidth.HS3_W21,
            LabelWidth.HS_W24,
            LabelWidth.HS3_W31
        )
    }
}
