/*
 * Hosts the system document picker for choosing a label image and forwards the outcome to the
 * presenter. On first creation it wires the module and launches the picker; after recreation it
 * only rewires, and the result still arrives through the same registered launcher. A cancelled
 * picker closes the screen, while a picked URI goes to imageDidSelect.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectimage

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

class SelectImageFragment : Fragment(), SelectImageContracts.PresentionCallback {
    companion object {
        const val TAG = "SelectImageFragment"
    }

    /**
     * Obtained through viewModels, so the same presenter survives configuration changes and keeps
     * its interaction and router.
     */
    override val presenter: SelectImageContracts.Presention by viewModels<SelectImagePresenter>()

    /**
     * Registered in a field initializer because result launchers must be registered before the
     * fragment is created.
     */
    private val startForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode != Activity.RESULT_OK) {
                presenter.selectViewDidClose()
                return@registerForActivityResult
            }
            // A successful result without a URI is ignored.
            val imageUri = it.data?.data ?: return@registerForActivityResult

            presenter.imageDidSelect(imageUri)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null state means a fresh start, so the picker is launched once and not again on
        // recreation.
        if (savedInstanceState == null) {
            SelectImageRouter.assembleModule(this)
            startImageSelect()
        } else {
            SelectImageRouter.reassembleModule(this)
        }
        presenter.onCreate()
    }

    private fun startImageSelect() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // The broad type is narrowed by EXTRA_MIME_TYPES to the four listed image formats.
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, MIME_TYPES)
        startForResult.launch(intent)
    }
}

private val MIME_TYPES = arrayOf("image/jpeg", "image/png", "image/x-ms-bmp", "image/gif")
