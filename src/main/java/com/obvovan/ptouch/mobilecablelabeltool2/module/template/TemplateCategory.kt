/*
 * Defines the template categories as constants. Each ties together a title string, an icon,
 * optional wizard and object layouts, a two-letter prefix, an optional cable type and an optional
 * new-item title. isEnable decides whether a category is available by scanning the media list of
 * the printer model stored in AppPreferences. isNeedAssignAllObjects flags four panel-style cable
 * types, and valueOf maps a cable type back to its category. SubCategory is a serializable value
 * holding a title and an array of category ids, and its equality compares that array by content.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template

import com.obvovan.ptouch.lbxwrapper.Cable.CableType
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import java.io.Serializable

/**
 * title, image and newTile are resource ids. The two layouts, cableType and newTile are null only
 * for the last four constants, so callers must handle null for those.
 */
enum class TemplateCategory(
    val title: Int,
    val image: Int,
    val wizardLayout: Int?,
    val objectLayout: Int?,
    val prefix: String,
    val cableType: CableType?,
    val newTile: Int?
) {
    /**
     * PVCTube, SelfLami and HSETube share the same wizard and object layouts. They differ in
     * prefix, cable type and the media check in isEnable.
     */
    PVCTube(
        R.string.pvc_tube,
        R.drawable.ic_template_type_pvc_tube,
        R.layout.view_wizard_self_lami,
        R.layout.view_object_self_lami,
        "TU",
        CableType.PVC_TUBE,
        R.string.new_pvc_tube
    ),
    SelfLami(
        R.string.self_lami,
        R.drawable.ic_template_type_self_lami,
        R.layout.view_wizard_self_lami,
        R.layout.view_object_self_lami,
        "SL",
        CableType.SELF_LAMI,
        R.string.new_self_lami
    ),
    CableWrap(
        R.string.cable_wrap,
        R.drawable.ic_template_type_cable_wrap,
        R.layout.view_wizard_cable_wrap,
        R.layout.view_object_cable_wrap,
        "CW",
        CableType.WRAP,
        R.string.new_cable_wrap
    ),
    HSETube(
        R.string.heat_shrink_tube,
        R.drawable.ic_template_type_heat_shrink_tube,
        R.layout.view_wizard_self_lami,
        R.layout.view_object_self_lami,
        "HS",
        CableType.HEAT_SHRINK,
        R.string.new_heat_shrink_tube
    ),
    CableFlag(
        R.string.cable_flag,
        R.drawable.ic_template_type_cable_flag,
        R.layout.view_wizard_cable_flag,
        R.layout.view_object_cable_flag,
        "CF",
        CableType.FLAG,
        R.string.new_cable_flag
    ),
    DiecutFlag(
        R.string.diecut_flag,
        R.drawable.ic_template_type_diecut_flag,
        R.layout.view_wizard_diecut_flag,
        R.layout.view_object_diecut_flag,
        "DF",
        CableType.FLE_LABEL,
        R.string.new_diecut_flag
    ),
    PatchPanel(
        R.string.patch_panel,
        R.drawable.ic_template_type_patch_panel,
        R.layout.view_wizard_patch_panel,
        R.layout.view_object_patch_panel,
        "PP",
        CableType.PATCH_PANEL,
        R.string.new_patch_panel
    ),
    /**
     * TerminalBlock and BreakerBox reuse the patch panel layouts, as does PatchPanel itself.
     */
    TerminalBlock(
        R.string.terminal_block,
        R.drawable.ic_template_type_terminal_block,
        R.layout.view_wizard_patch_panel,
        R.layout.view_object_patch_panel,
        "TB",
        CableType.TERMINAL_BLOCK,
        R.string.new_terminal_block
    ),
    FacePlate(
        R.string.faceplate,
        R.drawable.ic_template_type_faceplate,
        R.layout.view_wizard_faceplate,
        R.layout.view_object_faceplate,
        "FP",
        CableType.FACE_PLATE,
        R.string.new_faceplate
    ),
    PunchDownBlock(
        R.string.punch_down_block,
        R.drawable.ic_template_type_punch_down_block,
        R.layout.view_wizard_punch_down_block,
        R.layout.view_object_punch_down_block,
        "PB",
        CableType.PUNCH_DOWN,
        R.string.new_punch_down_block
    ),
    BreakerBox(
        R.string.breaker_box,
        R.drawable.ic_template_type_breaker_box,
        R.layout.view_wizard_patch_panel,
        R.layout.view_object_patch_panel,
        "BB",
        CableType.BREAKER_BOX,
        R.string.new_breaker_box
    ),
    /**
     * This constant and the three after it have no layouts, cable type or new title. valueOf can
     * never return them, and isNeedAssignAllObjects is false for them.
     */
    SafetySignage(
        R.string.safety_signage,
        R.drawable.ic_template_type_safety_signage,
        null,
        null,
        "SS",
        null,
        null
    ),
    AssetManagement(
        R.string.asset_management,
        R.drawable.ic_template_type_asset_management,
        null,
        null,
        "AM",
        null,
        null
    ),
    IDTool(
        R.string.tool_id,
        R.drawable.ic_template_type_tool_id,
        null,
        null,
        "TI",
        null,
        null
    ),
    Others(
        R.string.others,
        R.drawable.ic_template_type_others,
        null,
        null,
        "OT",
        null,
        null
    ),
    /**
     * The semicolon ends the constant list so that members can follow.
     */
    ;

    /**
     * Returns false only when the category needs a matching media and none is found; every other
     * path falls through to true. Each branch reads AppPreferences.Printer.Model.value afresh, so
     * the result follows whichever model is stored at call time.
     */
    fun isEnable(): Boolean {
        when (this) {
            PVCTube -> {
                var hasTubeMedia = false
                // The loop stops at the first media flagged isPVC. Example: a list of one PVC
                // media plus one other media gives true, so PVCTube is enabled.
                for (media in AppPreferences.Printer.Model.value.corePrinter.mediaList) {
                    if (media.isPVC) {
                        hasTubeMedia = true
                        break
                    }
                }
                // An empty list also leaves the flag false, so either condition alone disables the
                // category.
                if (AppPreferences.Printer.Model.value.corePrinter.mediaList.isEmpty() || !hasTubeMedia) {
                    return false
                }
            }
            DiecutFlag -> {
                var hasDiecutFlagMedia = false
                for (media in AppPreferences.Printer.Model.value.corePrinter.mediaList) {
                    // Only exact equality with this single media constant counts here.
                    if (media == LbxMedia.PT_FL_21mm_45mm) {
                        hasDiecutFlagMedia = true
                        break
                    }
                }
                if (AppPreferences.Printer.Model.value.corePrinter.mediaList.isEmpty() || !hasDiecutFlagMedia) {
                    return false
                }
            }
            SelfLami -> {
                var hasSelfLaminated = false
                for (media in AppPreferences.Printer.Model.value.corePrinter.mediaList) {
                    // The model flag is tested inside the loop, so it helps only when the list has
                    // at least one entry. If it is set, any non-empty list enables SelfLami
                    // whatever the media names are. An empty list keeps SelfLami disabled
                    // regardless of the model.
                    if (media.mediaNameMM.startsWith("SL") || AppPreferences.Printer.Model.value.isPTP750W) {
                        hasSelfLaminated = true
                        break
                    }
                }
                if (AppPreferences.Printer.Model.value.corePrinter.mediaList.isEmpty() || !hasSelfLaminated) {
                    return false
                }
            }
            HSETube -> {
                var hasHSeTube = false
                for (media in AppPreferences.Printer.Model.value.corePrinter.mediaList) {
                    // HSETube needs at least one media flagged isHSe.
                    if (media.isHSe) {
                        hasHSeTube = true
                        break
                    }
                }
                if (AppPreferences.Printer.Model.value.corePrinter.mediaList.isEmpty() || !hasHSeTube) {
                    return false
                }
            }
            // These categories have no availability rule, so they are always enabled.
            CableWrap,
            CableFlag,
            PatchPanel,
            FacePlate,
            PunchDownBlock,
            TerminalBlock,
            SafetySignage,
            BreakerBox,
            AssetManagement,
            IDTool,
            Others -> {
                // Currently, no check rule right now.
            }
        }
        return true
    }

    /**
     * True only for the patch panel, breaker box, terminal block and faceplate cable types.
     * Categories whose cableType is null give false.
     */
    val isNeedAssignAllObjects: Boolean
        get() = when (cableType) {
            CableType.PATCH_PANEL,
            CableType.BREAKER_BOX,
            CableType.TERMINAL_BLOCK,
            CableType.FACE_PLATE -> true
            else -> false
        }

    companion object {
        /**
         * Scans the constants in declaration order and returns the first whose cableType equals
         * the argument. Each non-null cable type appears on only one constant, so at most one can
         * match, and null comes back when none does. This overloads the enum's built-in
         * valueOf(String) by parameter type.
         */
        fun valueOf(cableType: CableType): TemplateCategory? {
            for (templateType in values()) {
                if (cableType == templateType.cableType) {
                    return templateType
                }
            }
            return null
        }
    }

    /**
     * A data class compares and hashes an array property by reference. For that reason equals and
     * hashCode are written out to use the array's contents.
     */
    data class SubCategory(
        val title: String,
        val categoryIdArray: Array<String>,
        val isAll: Boolean
    ) :Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as SubCategory

            if (title != other.title) return false
            // contentEquals compares element by element. Two instances built from separate arrays
            // holding the same ids in the same order are therefore equal.
            if (!categoryIdArray.contentEquals(other.categoryIdArray)) return false
            if (isAll != other.isAll) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + categoryIdArray.contentHashCode()
            // The title and array hashes are combined with the factor 31, but the isAll hash is
            // simply added. Equal objects still get equal hashes because every part comes from a
            // field that equals compares.
            result = result + isAll.hashCode()
            return result
        }
    }
}
