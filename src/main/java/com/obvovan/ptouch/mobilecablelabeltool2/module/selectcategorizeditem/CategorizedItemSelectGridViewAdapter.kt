/*
 * Supplies the cells of a clip-art selection grid; the constructor works out one fixed cell size
 * from the screen configuration. getView inflates or reuses a cell, clears its old image, applies
 * the size, the disabled background and the selection state, then queues image loading. Loading
 * runs on a single thread shared by every adapter instance: it checks a process-wide LRU cache
 * keyed by item and size, builds missing bitmaps on the main thread and sets the result on the
 * main thread. The cache and executor live in the companion object, so they outlive any single
 * adapter.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter

import androidx.collection.LruCache

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.ViewExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication

import java.util.concurrent.Callable
import java.util.concurrent.Executors

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class CategorizedItemSelectGridViewAdapter(
        val context: Context,
        categorizedItemType: CategorizedItemType,
        private var gridItemList: ArrayList<CategorizedItemData> // 単一カテゴリーの１カテゴリのCategoryData
) : BaseAdapter(), CoroutineScope, ViewExtension {

    override val coroutineContext: CoroutineContext = Dispatchers.Default

    // シンボル選択画面のシンボルサイズ
    private val gridViewWidth: Int
    private val gridViewHeight: Int

    init {
        // 選択したクリップアート用のサイズの取得
        // 縦持ちかつ横幅600dp以下の場合は画面の横幅を基にサイズを計算
        // それ以外の場合はボトムシートの横持ち時の横幅を基にサイズを計算
        val configuration = BrApplication.instance.resources.configuration
        // Mixes two sources: orientation and width in dp come from the application configuration,
        // but the pixel width comes from the context passed in.
        val viewWidth =
                //縦持ちかつ横幅600dp以下の場合
                if(configuration.orientation != Configuration.ORIENTATION_LANDSCAPE && configuration.screenWidthDp <= 600)
                    context.resources.displayMetrics.widthPixels
                else //それ以外の場合
                    BrApplication.instance.resources.getDimension(R.dimen.general_bottom_sheet_landscape_width).toInt()

        // Computed once per adapter, so a configuration change only affects adapters created after
        // it.
        val cellRect = categorizedItemType.cellSize(viewWidth)
        gridViewWidth = cellRect.width()
        gridViewHeight = cellRect.height()
    }

    /**
     * 指定位置のビュー取得
     * @param position 選択位置
     * @param convertView コンバートビュー
     * @param parent 親ビュー
     * @return viewオブジェクト
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // ビューホルダーの初期化
        val viewHolder: CategorizedItemsViewHolder
        // viewオブジェクト
        val view: View
        // A new cell stores its holder in the tag so later reuse skips findViewById.
        if (convertView == null) {
            viewHolder = CategorizedItemsViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.view_categorized_item, parent, false)
            viewHolder.categorizedItemView = view.findViewById(R.id.imageView)
            view.tag = viewHolder
        } else {
            // The cast relies on every recycled view having been inflated by this method.
            viewHolder = convertView.tag as CategorizedItemsViewHolder
            view = convertView
        }
        val clipArtImageView = viewHolder.categorizedItemView

        // 再利用の場合を考慮して、ImageViewをnullでクリアする
        clipArtImageView?.setImageDrawable(null)

        // 選択用クリップアートイメージ取得
        val categoryItemData = gridItemList[position]

        // 画像の生成処理を非同期で実行し、ImageViewに設定する
        // これによってUIスレッドはViewを表示するのみなのでUIがブロックされない
        submitSetImageTask(viewHolder, categoryItemData)

        // セルのサイズ調整
        val adjustedCellWidth: Int
        val adjustedCellHeight: Int

        adjustedCellWidth = gridViewWidth
        adjustedCellHeight = gridViewHeight
        // Viewのサイズ設定はAbsListViewでないと効かない(ListViewは基底クラスから辿るとAbsListViewのサブクラス)
        view.layoutParams = AbsListView.LayoutParams(adjustedCellWidth, adjustedCellHeight)
        // 無効の場合ImageViewに対して背景を追加
        clipArtImageView?.background = if(!categoryItemData.enable) ColorDrawable(
            Color.WHITE) else null

        // 選択状態を反映
        clipArtImageView?.isSelected = categoryItemData.isSelected

        view.isActiveVisibility = isEnabled(position)

        return view
    }

    /**
     * ImageViewにクリップアートの画像を設定する処理を非同期実行
     * @param viewHolder viewオブジェクトのホルダー
     * @param categoryItemData カテゴリーアイテムのデータ
     */
    private fun submitSetImageTask(viewHolder: CategorizedItemsViewHolder, categoryItemData: CategorizedItemData) {
        // With one worker thread, queued cells load one at a time in submit order across all
        // adapters.
        imageOperationExecutor.submit(Callable<Unit> {
            // セルサイズの画像生成用のRect
            val imageRect = Rect(0, 0, gridViewWidth, gridViewHeight)
            // キャッシュから取得
            val cacheKey = createCacheKey(categoryItemData, imageRect)
            // androidx LruCache synchronizes its own get and put, so this background thread and
            // others can share it.
            var image = imageMemoryCache.get(cacheKey)
            if (image == null) {
                // Blocks the worker thread until the main thread has built the image, so the
                // bitmap is actually generated on the UI thread.
                image = runBlocking(Dispatchers.Main) {
                    categoryItemData.fetchImage(imageRect)
                }
                // Null results are not cached, so a failed item is tried again on its next
                // getView.
                if (image != null) imageMemoryCache.put(cacheKey, image)
            }
            // メインスレッドで画像を設定
            runBlocking(Dispatchers.Main) {
                // When the image is still null, setImageBitmap(null) leaves the cleared cell
                // empty.
                viewHolder.categorizedItemView?.setImageBitmap(image)
            }
        })
    }

    /**
     * 画像のキャッシュ用キーを生成する.
     */
    private fun createCacheKey(itemData: CategorizedItemData, imageSize: Rect): String {
        // Example: ClipArt, id 3, index 12, enabled, 100×100 gives "ClipArt_3_12_true[0,0][100,100]".
        return itemData.type.name + "_" + itemData.id + "_" + itemData.index + "_" + itemData.enable + imageSize.toShortString()
    }

    override fun getCount(): Int {
        return gridItemList.size
    }

    override fun getItem(position: Int): Any {
        return gridItemList[position]
    }

    override fun getItemId(position: Int): Long {
        // All rows report id 0, so row ids cannot tell items apart.
        return 0
    }

    /**
     * 選択可不可
     * @param position 選択位置
     * @return true:選択可
     */
    override fun isEnabled(position: Int): Boolean {
         // Because this when is used as an expression and ClipArt is the only constant, every
         // position is enabled; adding a type stops compilation until it gets a branch here.
         return when (gridItemList[position].type) {
             CategorizedItemType.ClipArt -> true
         }
    }

    companion object {
        // 画像キャッシュ用のメモリサイズとして最大で全メモリを使わないように一定の比率のサイズを使う
        private const val imageCacheRatio = 0.15

        // 画像を取得してセットする処理を非同期で実行するためのシングルスレッドのエグゼキュータ(全アダプタで共有)
        private val imageOperationExecutor = Executors.newSingleThreadExecutor()

        // アプリが利用可能な全メモリサイズの計算を1/1024単位で計算
        private val maxMemorySize: Long
            get() = Runtime.getRuntime().maxMemory() / 1024

        // 生成した画像のメモリキャッシュ
        private var imageMemoryCache: LruCache<String, Bitmap>
        init {
            // Capacity is measured in KiB. For example, a 262144 KiB (256 MiB) heap gives 262144 ×
            // 0.15 = 39321 KiB, after truncation by toInt.
            imageMemoryCache =
                object : LruCache<String, Bitmap>(
                    (maxMemorySize * imageCacheRatio).toInt()) {
                    // Integer division matches the KiB unit of maxSize; a bitmap under 1024 bytes
                    // counts as 0 and does not use up capacity.
                    override fun sizeOf(key: String, value: Bitmap): Int {
                        // キャッシュサイズはバイト数ではなく1/1024の単位で決めている
                        return value.byteCount / 1024
                    }
                }
        }
    }
}
