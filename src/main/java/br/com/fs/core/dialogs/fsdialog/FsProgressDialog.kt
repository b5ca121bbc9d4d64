/*
 * Progress dialog showing a spinning ProgressWheel in a title-less window that FsBaseDialog sizes.
 * The constructor flag decides whether the user can cancel it, and the wheel's spin speed is set
 * once the layout is inflated.
 */
package br.com.fs.core.dialogs.fsdialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import br.com.oblavo.ui.support.views.progress.ProgressWheel
import br.com.fs.core.R

class FsProgressDialog(context: Context, cancelable: Boolean) : FsBaseDialog(context) {

    init {
        setCancelable(cancelable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.fs_progress_dialog)
        requestLayoutParams()
        initView()
    }

    private fun initView(){
        // The cast is nullable, so a layout without progress_wheel leaves the speed unset instead
        // of throwing.
        val progressWheel : ProgressWheel? = findViewById<View>(R.id.progress_wheel) as ProgressWheel?

        if(findViewById<View>(R.id.progress_wheel) != null && progressWheel != null)
            progressWheel.setSpinSpeed(0.44f)
    }
}
