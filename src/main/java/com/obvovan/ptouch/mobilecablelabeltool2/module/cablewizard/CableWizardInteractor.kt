/*
 * Builds one cable label for each wizard category and saves it as an .lbx file in the app's
 * external cache, then hands the result to the presenter. Each public create method turns its info
 * object into arguments for createLabelProcess and passes a lambda that sets only that category's
 * cable properties. createLabelProcess launches on the main dispatcher, sets up an LbxDocument,
 * and can write and connect a custom-form CSV. It then adds one cable object, applies the shared
 * font, outline and database steps, and calls saveCableLabel. saveCableLabel deletes and recreates
 * the cache directory on every save, so it holds only the latest label file.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard

import android.graphics.Rect
import android.net.Uri

import com.obvovan.ptouch.lbxdatabase.createFieldName
import com.obvovan.ptouch.lbxfinder.Directory
import com.obvovan.ptouch.lbxwrapper.Angle
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.lbxwrapper.CableCableWrapProperties
import com.obvovan.ptouch.lbxwrapper.DatabaseManager
import com.obvovan.ptouch.lbxwrapper.FontEffect
import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseType
import com.obvovan.ptouch.mobilecablelabeltool2.model.LbxDocument
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableFlagInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableWrapInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.DiecutFlagInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.FaceplateInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.HseTubeInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PatchPanelInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PunchDownBlockInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PvcTubeInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.SelfLamiInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform.CustomFormInputEntity

import java.io.File
import java.lang.ref.WeakReference

import kotlin.math.PI
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CableWizardInteractor : CableWizardContracts.Interaction {
    companion object {
        /**
         * Root directory for saved labels, parsed from the external cache path string;
         * saveCableLabel removes and recreates it on every save.
         */
        val cacheDirUri = Uri.parse("${BrApplication.instance.externalCacheDir}/cableWizard")
        /**
         * Single temporary CSV shared by all custom-form labels; createCSVFile writes it again on
         * each custom-form run.
         */
        val cacheCsvPath = File(BrApplication.instance.getExternalCacheDir(), "database/temp.csv")
    }

    /**
     * Held weakly so the interactor does not keep the presenter alive; if the presenter has been
     * collected, the creation result is dropped without notice.
     */
    override var presenter:WeakReference<CableWizardContracts.InteractionCallback>? = null
    override fun setup() {

    }

    /**
     * Auto size passes a null length, which turns on auto length in createLabelProcess; otherwise
     * the typed length fixes the label length.
     */
    override fun createSelfLamiLabel(selfLamiInfo: SelfLamiInfo) = createLabelProcess(
            categoryName = "SelfLami",
            media = selfLamiInfo.media,
            length = if (selfLamiInfo.isAutoSize) null else selfLamiInfo.length,
            customFormInputEntity =  selfLamiInfo.customFormInputEntity
    ) { lbx, cable ->
        with (cable) {
            cableType = Cable.CableType.SELF_LAMI
            cableSelfLamiProperties.isAutoSize = selfLamiInfo.isAutoSize
            // With a fixed length, the cable's width is set to the paper's printable width,
            // truncated to an int, while its left edge stays put; the changed rect is then
            // assigned back through the objRect setter.
            if (!selfLamiInfo.isAutoSize) {
                objRect = with (objRect) {
                    right = left + lbx.sheet.paper.printRect.width().toInt()
                    this
                }
            }
        }
    }

    /**
     * Length is null, so auto length is used, when auto size is on or the wrap is vertical; only a
     * horizontal fixed-size wrap gets an explicit length.
     */
    override fun createCableWrapLabel(cableWrapInfo: CableWrapInfo) = createLabelProcess(
            categoryName = "CableWrap",
            media = cableWrapInfo.media,
            length = if (cableWrapInfo.isAutoSize || cableWrapInfo.vertical) null else cableWrapInfo.length,
            customFormInputEntity =  cableWrapInfo.customFormInputEntity
    ) { lbx, cable ->
        with (cable) {
            cableType = Cable.CableType.WRAP
            // A vertical wrap keeps ANGLE_0 and a horizontal one is turned to ANGLE_90.
            angle = if (cableWrapInfo.vertical) {
                Angle.ANGLE_0
            } else {
                Angle.ANGLE_90
            }
            // Auto size is stored only for horizontal wraps, matching the null length chosen above
            // for vertical ones.
            cableWrapProperties.isAutoSize = cableWrapInfo.isAutoSize && (!cableWrapInfo.vertical)
            cableWrapProperties.unitOfMeasure = cableWrapInfo.unitOfMeasure
            cableWrapProperties.awg = cableWrapInfo.awg
            cableWrapProperties.repeatedText = cableWrapInfo.repeatedText
            // A circumference is converted to a diameter
            cableWrapProperties.diameter = (cableWrapInfo.diameter * (when (cableWrapInfo.unitOfMeasure) {
                // Example: a circumference of 50 becomes 50 / π ≈ 15.92, stored as 16; any other
                // unit only rounds, so 15.4 becomes 15.
                CableCableWrapProperties.UnitOfMeasure.CIRCUMFERENCE -> (1f / (PI)).toFloat()
                else -> 1f
            })).roundToInt()
            // A horizontal wrap fills the whole print area; roundOut floors left and top and ceils
            // right and bottom, so 0.4..99.6 becomes 0..100.
            if (!cableWrapInfo.vertical) {
                objRect = lbx.sheet.paper.printRect.let {
                    val rect = Rect()
                    it.roundOut(rect)
                    rect
                }
            }
        }
    }

    /**
     * Flags always use auto length; their size comes from the cable diameter, flag length and
     * layout set below.
     */
    override fun createCableFlagLabel(cableFlagInfo: CableFlagInfo) = createLabelProcess(
            categoryName = "CableFlag",
            media = cableFlagInfo.media,
            length = null,
            customFormInputEntity =  cableFlagInfo.customFormInputEntity
    ) { _, cable ->
        cable.cableType = Cable.CableType.FLAG
        cable.cableFlagProperties.diameter = cableFlagInfo.cableDiameter
        cable.cableFlagProperties.flagLength = cableFlagInfo.flagLength
        cable.cableFlagProperties.layout = cableFlagInfo.layout
    }

    /**
     * Die-cut flags use auto length and set only the layout.
     */
    override fun createDiecutFlagLabel(diecutFlagInfo: DiecutFlagInfo) = createLabelProcess(
            categoryName = "DiecutFlag",
            media = diecutFlagInfo.media,
            length = null,
            customFormInputEntity =  diecutFlagInfo.customFormInputEntity
    ) { _, cable ->
        cable.cableType = Cable.CableType.FLE_LABEL
        cable.cableFleLabelProperties.layout = diecutFlagInfo.layout
    }

    /**
     * Patch panel, terminal block and breaker box all read PatchPanelInfo and fill
     * cablePatchPanelProperties; they differ only in cableType and uiType (0, 2 and 1 here). None
     * passes a custom form.
     */
    override fun createPatchPanelLabel(patchPanelInfo: PatchPanelInfo) = createLabelProcess(
            categoryName = "PatchPanel",
            media = patchPanelInfo.media,
            length = null
    ) { _, cable ->
        cable.cableType = Cable.CableType.PATCH_PANEL
        cable.cablePatchPanelProperties.uiType = 0
        cable.cablePatchPanelProperties.blockLength = patchPanelInfo.blockLength
        cable.cablePatchPanelProperties.multipliers = patchPanelInfo.blockRatio
        cable.cablePatchPanelProperties.vertical = patchPanelInfo.vertical
        cable.cablePatchPanelProperties.separator = patchPanelInfo.separator
        cable.cablePatchPanelProperties.reverse = patchPanelInfo.reverse
    }

    override fun createTerminalBlockLabel(terminalBlockInfo: PatchPanelInfo) = createLabelProcess(
            categoryName = "TerminalBlock",
            media = terminalBlockInfo.media,
            length = null
    ) { _, cable ->
        cable.cableType = Cable.CableType.TERMINAL_BLOCK
        cable.cablePatchPanelProperties.uiType = 2
        cable.cablePatchPanelProperties.blockLength = terminalBlockInfo.blockLength
        cable.cablePatchPanelProperties.multipliers = terminalBlockInfo.blockRatio
        cable.cablePatchPanelProperties.vertical = terminalBlockInfo.vertical
        cable.cablePatchPanelProperties.separator = terminalBlockInfo.separator
        cable.cablePatchPanelProperties.reverse = terminalBlockInfo.reverse
    }

    override fun createBreakerBoxLabel(breakerBoxInfo: PatchPanelInfo) = createLabelProcess(
            categoryName = "BreakerBox",
            media = breakerBoxInfo.media,
            length = null
    ) { _, cable ->
        cable.cableType = Cable.CableType.BREAKER_BOX
        cable.cablePatchPanelProperties.uiType = 1
        cable.cablePatchPanelProperties.blockLength = breakerBoxInfo.blockLength
        cable.cablePatchPanelProperties.multipliers = breakerBoxInfo.blockRatio
        cable.cablePatchPanelProperties.vertical = breakerBoxInfo.vertical
        cable.cablePatchPanelProperties.separator = breakerBoxInfo.separator
        cable.cablePatchPanelProperties.reverse = breakerBoxInfo.reverse
    }

    /**
     * Faceplate passes its length straight through, so auto length applies only when that value is
     * null.
     */
    override fun createFaceplateLabel(faceplateInfo: FaceplateInfo) = createLabelProcess(
            categoryName = "FacePlate",
            media = faceplateInfo.media,
            length = faceplateInfo.length
    ) { lbx, cable ->
        cable.cableType = Cable.CableType.FACE_PLATE
        cable.facePlateProperties.blockCount = faceplateInfo.blockCount
        cable.facePlateProperties.vertical = faceplateInfo.vertical
        // The faceplate cable covers the print area, rounded outward to whole units.
        cable.objRect = lbx.sheet.paper.printRect.let {
            val rect = Rect()
            it.roundOut(rect)
            rect
        }
    }

    override fun createPunchDownBlockLabel(punchDownBlockInfo: PunchDownBlockInfo) = createLabelProcess(
            categoryName = "PunchDownBlock",
            media = punchDownBlockInfo.media,
            length = null
    ) { _, cable ->
        cable.cableType = Cable.CableType.PUNCH_DOWN
        // Only the width changes: right becomes left plus moduleWidth truncated, so a width of
        // 12.8 gives right = left + 12.
        cable.objRect = with (cable.objRect) {
            right = left + punchDownBlockInfo.moduleWidth.toInt()
            this
        }
        cable.cablePunchDownProperties.blockType = punchDownBlockInfo.blockType
        cable.cablePunchDownProperties.sequenceType = punchDownBlockInfo.sequenceType
        cable.cablePunchDownProperties.startValue = punchDownBlockInfo.startValue
    }

    /**
     * Same pattern as the self-laminating label: auto size means auto length, otherwise a fixed
     * length and the printable width.
     */
    override fun createPvcTubeLabel(pvcTubeInfo: PvcTubeInfo) = createLabelProcess(
            categoryName = "PVCTube",
            media = pvcTubeInfo.media,
            length = if (pvcTubeInfo.isAutoSize) null else pvcTubeInfo.length,
            customFormInputEntity =  pvcTubeInfo.customFormInputEntity
    ) { lbx, cable ->
        with (cable) {
            cableType = Cable.CableType.PVC_TUBE
            cablePvcTubeProperties.isAutoSize = pvcTubeInfo.isAutoSize
            if (!pvcTubeInfo.isAutoSize) {
                objRect = with (objRect) {
                    right = left + lbx.sheet.paper.printRect.width().toInt()
                    this
                }
            }
        }
    }

    /**
     * Same pattern as the PVC tube label, stored in the heat-shrink property group.
     */
    override fun createHseTubeLabel(hseTubeInfo: HseTubeInfo) = createLabelProcess(
            categoryName = "HSETube",
            media = hseTubeInfo.media,
            length = if (hseTubeInfo.isAutoSize) null else hseTubeInfo.length,
            customFormInputEntity =  hseTubeInfo.customFormInputEntity
    ) { lbx, cable ->
        with (cable) {
            cableType = Cable.CableType.HEAT_SHRINK
            cableHeatShrinkProperties.isAutoSize = hseTubeInfo.isAutoSize
            if (!hseTubeInfo.isAutoSize) {
                objRect = with (objRect) {
                    right = left + lbx.sheet.paper.printRect.width().toInt()
                    this
                }
            }
        }
    }

    /**
     * Returns at once; the work runs later in a fresh main-thread scope that has no parent, and
     * the only result is the presenter callback from saveCableLabel.
     */
    private fun createLabelProcess(categoryName:String, media: LbxMedia, length: Float? = null, customFormInputEntity: CustomFormInputEntity? = null, cableSettingProcess: (lbx: Lbx, cable: Cable) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            // Create document
            LbxDocument().apply {
                // setup paper settings
                printer = AppPreferences.Printer.Model.value
                // The document is set up with the stored printer model, the chosen media and zero
                // margin before its label width is read and saved to preferences.
                this.media = media
                margin = 0f

                // Remember the label width
                AppPreferences.Label.Width.value = labelWidth

                // Set label length setting
                if (length == null) {
                    // A null length means auto length; otherwise the given length is applied with
                    // auto length off.
                    isAutoLength = true
                } else {
                    isAutoLength = false
                    labelLength = length
                }

                // Custom form
                customFormInputEntity?.apply {
                    // The CSV must exist before connectDatabase reads it from the same path; with
                    // no field typed none is written and no database is connected.
                    createCSVFile(cacheCsvPath)
                    if (cacheCsvPath.exists()) connectDatabase(cacheCsvPath.path, true, DatabaseType.CustomForm)
                }

                // If the new object is not a Cable, no cable is added, but the document is still
                // saved below.
                val cable = lbx.sheet.objectManager.newObject(ObjectType.CABLE) as? Cable
                if (cable != null) {
                    // The category lambda runs first, so the default font set next always
                    // overrides any font it might set.
                    cableSettingProcess(lbx, cable)
                    // Set AppPreferences default font
                    cable.fontName = AppPreferences.Label.DefaultFont.value

                    // The punch-down resize and outline steps below read cells from the cable
                    // after it has been added to the sheet.
                    lbx.sheet.objectManager.add(cable)

                    // Resize text for PunchDownBlock
                    if (cable.cableType == Cable.CableType.PUNCH_DOWN) {
                        // Uses the text in the cell at (rowNumber, columnNumber); when it is
                        // non-empty, the whole cable's font size is set to that text's real font
                        // size.
                        val textObject = cable.cellAt(cable.rowNumber, cable.columnNumber)?.lbxObject
                        val text = textObject as? Text
                        if (text != null && text.text.isNotEmpty()) {
                            cable.fontSize = text.realFontSize
                        }
                    }

                    // Set outline
                    val firstTextObject = cable.cellAt(1, 1)?.lbxObject
                    val firstText = firstTextObject as? Text
                    // If cell (1,1) is missing or not Text, this is false and no outline is
                    // applied; otherwise an OUTLINE effect turns on black-white reversal for every
                    // text cell, and other cells are skipped.
                    if (firstText?.fontEffect == FontEffect.OUTLINE){
                        cable.allCells.forEach {
                            val text = it.lbxObject as? Text ?: return@forEach
                            text.blackWhiteReversal = true
                        }
                    }

                    /** Update Cable label from CustomForm */
                    customFormInputEntity?.apply {
                        // With no joined field parameter, nothing is linked. Otherwise a field is
                        // appended to the sheet's list, linked to the first cell's text, and
                        // filled with the value of record 0 for the preview.
                        createJoinedFieldParam()?.let { fieldParam ->
                            val fieldName = fieldParam.createFieldName()
                            val field = DatabaseManager.Field(fieldName, true, false)

                            lbx.sheet.databaseManager.fieldList += listOf(field)
                            cable.cellAt(1, 1)?.lbxObject.let { obj ->
                                val firstCellText = obj as? Text ?: return@let
                                // The link is made only when cell (1,1) holds Text; if database is
                                // null, the text keeps its current value.
                                lbx.sheet.databaseManager.link(firstCellText, field)
                                database?.joinedFieldValue(fieldParam, 0)?.let { value ->
                                    firstCellText.text = value
                                }
                            }
                            // Force update size
                            cable.updateSize()
                        }
                    }
                }

                // Save document
                saveCableLabel(this, categoryName)
            }
        }
    }

    /**
     * Every step runs inside runCatching, so a failure to remove, create or write is swallowed and
     * the presenter is not told; on success it receives the value returned by createLbxFile.
     */
    private fun saveCableLabel(document: LbxDocument, categoryName: String) {
        runCatching {
            Directory(cacheDirUri).run {
                // Clearing the old directory first leaves only the newly written "<category>.lbx"
                // in the cache.
                if (exists) {
                    remove()
                }
                createIfNeed()
                createLbxFile("$categoryName.lbx", document.lbx)
            }
        }.onSuccess {
            presenter?.get()?.cableLabelDidCreate(it)
        }
    }
}
