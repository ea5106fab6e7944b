/*
 * Defines the font selection screen's presenter, interactor and router, which refer to each other
 * through weak references, so a callback does nothing once its target is gone. Data flows from
 * interactor to presenter to view: createFontDataList builds ordered entries from the current
 * document's Lbx and the locale's preferred and disabled postscript name lists, then passes them
 * to fontDataDidCreate. changeFontStatus applies a chosen font to every selected object with font
 * properties, then signals the owner that the Lbx changed.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.ModifiableFontPropertyInterface
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.LabelObjectOperation
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.ObjectDeselectable
import java.lang.ref.WeakReference

object SelectFontContracts {
    interface InteractionCallback {
        fun fontDataDidCreate(fontList: List<SelectFontEntity>)
    }

    interface Interaction: ObjectDeselectable, EditLabelContracts.LbxInteractionChild {
        var presenter: WeakReference<InteractionCallback>?

        fun createFontDataList()
        fun changeFontStatus(font: SelectFontEntity)
    }

    interface Router {
        var fragment: WeakReference<Fragment>?
    }

    interface PresentionCallback {
        fun updateFontList(fontList: List<SelectFontEntity>)
    }

    interface Presention {
        var view: WeakReference<PresentionCallback>?
        var router: Router?
        var interaction: Interaction?

        fun itemDidSelect(item: SelectFontEntity)

        /**
         * onCreate is a no-op unless an implementation overrides it.
         */
        fun onCreate() = Unit
    }

    interface CreateFontListInteractor {
        val currentFontName: String?
        val currentLbx: Lbx?
        /**
        現在ロケールのフォントリストに含まれるフォントをその順番で先頭に表示し、
        残りはLbxリストの順番で表示（現在ロケールで無効なフォントは除く）
         */
        fun createCurrentFontDataList(): List<SelectFontEntity> {
            // When no selected object has a font, the stored default font name marks the selected
            // entry; matching is by localized family name.
            val currentFontName = this.currentFontName ?: AppPreferences.Label.DefaultFont.value
            // Without a document Lbx the list is empty.
            val lbx = this.currentLbx ?: return emptyList()
            var targetList = lbx.fontInfoList
                .filter { it.localizedFamilyName != "Noto Sans JP" }
                .map {
                    SelectFontEntity(
                        it.localizedFamilyName,
                        it.fontFilePath,
                        it.postScriptName,
                        it.localizedFamilyName == currentFontName,
                        it.localizedFamilyName == lbx.defaultSystemFont
                    )
                }.toMutableList()
            val currentLocaleFontFileList = this.currentLocaleFontFileList

            val returnList: MutableList<SelectFontEntity> = mutableListOf()
            // Locale-preferred fonts go first, in the locale list's order; each match is moved out
            // of targetList so it cannot appear twice, and unmatched names are skipped. Example:
            // locale list [B, A] with targetList [A, C, B] gives returnList [B, A] and leaves [C].
            for (document in currentLocaleFontFileList) {
                targetList.firstOrNull {
                    it.postscriptName == document
                }?.run {
                    targetList.remove(this)
                    returnList.add(this)
                }
            }

            val currentLocaleDisableFontFileList = this.currentLocaleDisableFontFileList
            // The disabled list filters only the remaining entries, so a font already moved to the
            // front stays even if it is also disabled.
            targetList = targetList.filter { item ->
                currentLocaleDisableFontFileList.none { item.postscriptName == it }
            }.toMutableList()

            returnList += targetList

            return returnList
        }
        /**
         * Both locale lists are read from the application's resources again on each access.
         */
        val currentLocaleDisableFontFileList: List<String>
            get() = SelectFontEntity.currentLocaleDisableFontPostscriptNameList(
                BrApplication.instance.resources
            )
        val currentLocaleFontFileList: List<String>
            get() = SelectFontEntity.currentLocaleFontPostscriptNameList(
                BrApplication.instance.resources
            )
    }

    interface SelectFontInteractor<E: LbxObject>: CreateFontListInteractor ,
        LabelObjectOperation<E>, SelectFontContracts.Interaction {
        /**
         * The first selected object with font properties decides the current font; the value is
         * null when there is none.
         */
        override val currentFontName: String?
            get() = getSelectedObjectList().filterIsInstance<ModifiableFontPropertyInterface>().firstOrNull()?.fontName

        override val currentLbx: Lbx?
            get() = owner?.get()?.document?.lbx

        /**
         * LbxObject instances are changed through the document's setupTextFont using the
         * AlwaysUseZero preference, while other implementors just get fontName set. lbxDidChange
         * runs once at the end, even when nothing was selected.
         */
        override fun changeFontStatus(font: SelectFontEntity) {
            getSelectedObjectList().filterIsInstance<ModifiableFontPropertyInterface>()
                .forEach {
                    if (it is LbxObject) {
                        owner?.get()?.document?.setupTextFont(it, font.fontName, AppPreferences.Label.AlwaysUseZero.value)
                    } else {
                        it.fontName = font.fontName
                    }
                }
            owner?.get()?.lbxDidChange()
        }

        /**
         * The list is handed to the presenter right away, or dropped if the presenter is gone.
         */
        override fun createFontDataList() {
            val fontList = createCurrentFontDataList()
            presenter?.get()?.fontDataDidCreate(fontList)
        }
    }
}
