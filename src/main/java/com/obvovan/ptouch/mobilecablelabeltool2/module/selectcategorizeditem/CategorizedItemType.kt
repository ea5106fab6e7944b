/*
 * Defines the kinds of categorized items. Each kind loads its category list from a raw JSON
 * resource and computes its square grid cell size; ClipArt is the only constant, so each when over
 * the type has a single branch. Top-level helpers parse JSON into a reified generic type through
 * Gson, search the items of all categories by id and index, and clear every selection flag.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * ライブラリから選択して登録できるテンプレートの種類を定数管理.
 */
enum class CategorizedItemType {
    // テンプレートのタイプ毎にセルサイズとコンテンツのJSONのパースを変更する
    ClipArt {
        override fun createContentsData(context: Context): List<CategoryData> {
            val jsonString = readJsonFile(context.resources, R.raw.clipart)
            // The reified helper keeps the element type ClipArtCategoryData, so Gson builds typed
            // objects rather than generic maps before they are converted to CategoryData.
            return Gson().fromJson<List<ClipArtCategoryData>>(jsonString).map { CategoryData.newInstance(it) }
        }
    };

    /**
     * rawリソースのJSONファイルを文字列として読み込む
     */
    fun readJsonFile(resources: Resources, resId: Int): String {
        val builder = StringBuilder()
        // Lines are appended with no separator, which drops the line breaks; this works because
        // JSON needs no whitespace between tokens.
        resources.openRawResource(resId).bufferedReader().use { it.lineSequence().forEach { builder.append(it) } }
        return builder.toString()
    }

    /**
     * カテゴライズされたテンプレートの中からセルサイズを取得する
     *  ビュー横幅を表示数で割り、マージン(縦,横に半マス分)を引いた正方形のサイズとする.
     * @return Rect
     */
    fun cellSize(viewWidth: Int, resources: Resources = BrApplication.instance.resources): Rect {
        return when (this) {
            /* マージン幅の計算 */
            ClipArt -> {
                // For example, a width of 1080 with an item count of 5 gives 1080 / 5 − 0.5 × 2 =
                // 215.0, so the cell is 215 × 215, with fractions truncated.
                val squareWidth = (viewWidth / resources.getInteger(R.integer.symbol_select_grid_view_item_count).toFloat()) - cellMargin * 2
                // 横と縦に同じ長さをセットする
                Rect().apply { right = squareWidth.toInt(); bottom = squareWidth.toInt() }
            }
        }
    }

    /**
     * 各CategoryTypeの項目データ作成.
     *  各Categoryインスタンス生成時にここを通して各項目のリストを作成する
     */
    abstract fun createContentsData(context: Context): List<CategoryData>

    companion object {
        // Subtracted from both sides of each cell in cellSize.
        const val cellMargin = 0.5f
    }
}

/**
 * jsonパース時に型を考えずに渡してDeserialize時に正しい型までパースするようにする.
 * データファイルのパース（jsonからの読み取り）テンプレ化
 */
inline fun <reified T> Gson.fromJson(json: String): T = fromJson<T>(json, object: TypeToken<T>(){}.type)

/**
 * すべてのCategorizedItemDataから条件に合うデータを取得する.
 */
fun List<CategoryData>.findData(id: Int, index: Int): CategorizedItemData? {
    // Items from all categories are searched in category order; the first match wins if an id and
    // index pair is duplicated, and null is returned when nothing matches.
    return this.map { it.itemList }.flatten().firstOrNull { it.id == id && it.index == index }
}
/**
 * Matches only by id and index; the other fields of data are ignored.
 */
fun List<CategoryData>.findData(data: CategorizedItemData): CategorizedItemData? = findData(data.id, data.index)

/**
 * すべてのカテゴリーの選択フラグを消す.
 */
fun List<CategoryData>.resetSelectedFrags() = this.forEach { category -> category.itemList.forEach { it.isSelected = false }}
