/*
 * Draws a horizontal row of equal dots, filling the dot at mCurrentSelectedPosition with the
 * accent color and the rest with the divider color. The view sets its own size in onMeasure from
 * the item count, spacing and radius, ignoring the parent's measure specs, and onDraw places the
 * dots with the same spacing. The constructor clamps the selection and hides the view when there
 * is at most one item.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.obvovan.ptouch.mobilecablelabeltool2.R

// 选择指示器
class IndicatorView : View {
    private var mIndicatorItemDistance = dp2px(24f)
    /**
     * Colors are resolved once, against a new theme, when the view is constructed.
     */
    private var mColorSelected = resources.getColor(R.color.colorAccent, resources.newTheme())
    private var mColorUnSelected = resources.getColor(R.color.divider, resources.newTheme())
    private var circleRadius = dp2px(5f)

    /*IndicatorItem的宽度*/
    private var mIndicatorItemWidth = dp2px(40f)
    /*IndicatorItem的高度*/
    private var mIndicatorItemHeight = dp2px(10f)
    /*Item的数量*/
    var mIndicatorItemCount = 4
    /*当前被选中的position——从0开始*/
    var mCurrentSelectedPosition = 0

    private var mSelectedPaint: Paint? = null
    private var mUnSelectedPaint: Paint? = null
    private var mIndicatorItemRectF: RectF? = null

    //构造方法
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        //IndicatorItem选中时的画笔
        mSelectedPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = mColorSelected
        }
        mUnSelectedPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = mColorUnSelected
        }
        mIndicatorItemRectF = RectF()

        // Runs only here, so changing the public count or position later does not re-clamp, change
        // visibility or redraw the view.
        verifyItemCount()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //测量IndicatorView的宽度
        mIndicatorItemWidth =
            dp2px(10f) * (mIndicatorItemCount + 1) + mIndicatorItemDistance * (mIndicatorItemCount - 1)
        mIndicatorItemHeight = circleRadius * 2
        //设置控件的宽高
        setMeasuredDimension(mIndicatorItemWidth, mIndicatorItemHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val top = mIndicatorItemHeight / 2f
        for (i in 0 until mIndicatorItemCount) {
            // Dot i starts at i·(10dp + 24dp) and is centred 5dp further along; at density 1, dot
            // 3 has its centre at 107 and ends at 112, inside the 122 px width.
            val left = i.toFloat() * dp2px(10f) + mIndicatorItemDistance * i
            //画笔——画出Item，如果是选中的Item，就选用mSelectedPaint
            //否则选用mUnSelectedPaint进行画
            val drawPaint: Paint? = if (i == mCurrentSelectedPosition)
                mSelectedPaint
            else
                mUnSelectedPaint
            if (drawPaint != null) {
                canvas.drawCircle(left + dp2px(5f), top, circleRadius.toFloat(), drawPaint)
            }
        }
    }

    /*验证数据的合共性*/
    private fun verifyItemCount() {
        //destinedPosition>itemCount的数据不合法
        //若新设置的Item数量小于原先Item状态的位置，则调整现在的位置
        if (mCurrentSelectedPosition >= mIndicatorItemCount) {
            mCurrentSelectedPosition = mIndicatorItemCount - 1
        }
        //若当前控件的数量不大于1，则调整自己的显示状态
        visibility = if (mIndicatorItemCount > 1)
            View.VISIBLE
        else
            View.GONE
    }

    /**
     * 单位转换
     */
    private fun dp2px(dpValue: Float): Int {
        val scale = context
            .resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 5dp at density
        // 2.625 gives 13.625, which becomes 13.
        return (dpValue * scale + 0.5f).toInt()
    }

}
