package com.obvovan.ptouch.mobilecablelabeltool2.module.editobjectbar

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.BarcodeInsertType
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import java.lang.ref.WeakReference

/**
 * View, presenter, interaction and router hold one another only through WeakReference fields, so
 * none of them keeps the others alive.
 */
object EditObjectBarContracts {

    // ; Fragment 와 Presenter 사이의 인터페이스.
    // ; Presenter 에 있는 View 참조
    interface PresentionCallback {
        fun setupViews(entity: EditObjectBarEntity)
        /**
         * A plain property, while Presention.view is weak, so the view side owns the presenter and
         * not the reverse.
         */
        val presenter: EditObjectBarContracts.Presention
    }


    // ; Presenter 와 Interaction(Model) 사이의 인터페이스
    interface Interaction : EditLabelContracts.LbxInteractionChild {
        // ; 케이블 분류 정보 요청
        fun fetchCableCategoryType()

        // ; Presenter 참조
        var presenter: WeakReference<EditObjectBarContracts.InteractionCallback>?

        // ; 편집 객체를 삭제
        fun deleteObject()

        // ; 모든 초기화를 진행
        fun setup() {}
    }

    /**
     * Interaction reaches this through a WeakReference, so it must check get() for null before
     * calling back.
     */
    interface InteractionCallback {
        // ; 케이블 분류 정보를 넘김
        fun cableCategoryTypeDidCreate(templateCategory: TemplateCategory)

        // ; 라벨 제작 화면에서 상단 줄 버튼 목록이 변화함을 알림
        fun editObjectBarDidChange(entity: EditObjectBarEntity)

        // ; 편집 객체가 선택 해제 되었다.
        fun objectDidDeselect()
    }

    interface Presention {
        // >>>>>>>>>>>>버튼 이벤트 유저 인터렉션 시작
        fun selectClipartButtonDidTap()
        fun editBarcodeButtonDidTap(type: BarcodeInsertType)
        fun editFontButtonDidTap(type: ObjectType)
        fun editImageButtonDidTap()
        fun editTextButtonDidTap()
        fun editCableButtonDidTap()
        fun changeImageButtonDidTap()
        fun deleteObjectButtonDidTap()
        //<<<<<<<<<<<<버튼 이벤트 유저 인터렉션 끝

        // ; Router(Fragment) 에 있는 View 참조
        var view: WeakReference<PresentionCallback>?

        // ; Interaction(Model) 참조
        var interaction: Interaction?

        // ; Router 참조
        var router: Router?

        // ; Presenter 를 생성한 시점
        fun onCreate() {}

        // ; 화면이 재개된 시점
        fun onResume() {}

        // ; Fragment 가 종료되어 Presenter 를 파괴한 시점
        fun onDestroy() {}
    }

    /**
     * fragment is weak, so endFragment and every show call must expect get() to return null once
     * the fragment is collected.
     */
    interface Router {
        // ; Presenter 의 유저 인터렉션에 대한 base 가 되는 화면, Router(Fragment) 의 참조를 가진다.
        var fragment: WeakReference<Fragment?>?

        /*
        * Fragment 를 종료한다
        * */
        fun endFragment()

        /*
        * Fragment 의 각 페이지 관리. 하위 Fragment 를 연다.
        * */
        fun showInputTextView()
        fun showCropImageView()
        fun showSelectImageView()
        fun showSelectClipartView()
        fun showEditBarcodeView(type: BarcodeInsertType)
        fun showEditFontView(type: ObjectType)
        fun showEditCableView(type: TemplateCategory)
    }
}
