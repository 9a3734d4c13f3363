/*
 * Holds the list of PDF descriptions shared with the views that use this model.
 */
package com.galdefen.lib.video.pdf

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class PdfViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 可能有了多个pdf
     */
    val pdfDescList = MutableLiveData<List<PdfDesc>>()
}
