/*
 * Confirmation dialog with a title, a message and two text buttons, all labelled from constructor
 * strings. onCreate removes the title bar, inflates confirm_dialog, sizes the window and then
 * binds views. Button taps report ACTION_OK or ACTION_CANCEL to the listener given to
 * setDialogClickListener, which returns the dialog so calls can be chained.
 */
package br.com.fs.core.dialogs.fsdialog

import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import br.com.fs.core.R

class FsConfirmDialog constructor(context: Context, private val mTitle: String, private val mInfo: String, private val mBtnPositive: String, private val mBtnNegative: String) : FsBaseDialog(context) {
    private var mDialogClickListener: OnDialogClickListener? = null

    internal var mTxtTitle: TextView? = null
    internal var mTxtInformation: TextView? = null
    internal var mTxtPos: TextView? = null
    internal var mTxtNeg: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE) // must request before of set content
        setContentView(R.layout.confirm_dialog)
        requestLayoutParams()
        initView()
    }

    private fun initView() {
        mTxtTitle = findViewById(R.id.confirm_dialog_title)
        mTxtInformation = findViewById(R.id.confirm_dialog_information)
        mTxtPos = findViewById(R.id.confirm_dialog_positive)
        mTxtNeg = findViewById(R.id.confirm_dialog_negative)
        // The listener is read at tap time, so one set after show still takes effect; with no
        // listener a tap does nothing, and neither button dismisses the dialog.
        mTxtPos!!.setOnClickListener { mDialogClickListener?.onActionSelected(OnDialogClickListener.ACTION_OK) }
        mTxtNeg!!.setOnClickListener { mDialogClickListener?.onActionSelected(OnDialogClickListener.ACTION_CANCEL) }
        // These !! calls assume confirm_dialog contains all four ids; a missing one throws here.
        mTxtTitle!!.text = mTitle
        mTxtInformation!!.text = mInfo
        mTxtPos!!.text = mBtnPositive
        mTxtNeg!!.text = mBtnNegative
    }

    /**
     * Only the single-argument onActionSelected is invoked by this dialog.
     */
    fun setDialogClickListener(dialogClickListener: OnDialogClickListener): FsConfirmDialog {
        this.mDialogClickListener = dialogClickListener
        return this
    }
}
