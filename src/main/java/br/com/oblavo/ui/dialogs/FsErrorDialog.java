/*
 * Error dialog that chooses its code, title and description from an integer code given at
 * construction and shows a single OK button. onCreate inflates and sizes the window, binds the
 * views, fills the texts through handleErrorCode and colors the container background. A tap on OK
 * goes to an OnDialogClickListener when one is set, and otherwise dismisses the dialog. Every
 * dismiss then calls ErrorDialogFragmentClick.onOkClicked if that callback is non-null.
 */
package br.com.oblavo.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.oblavo.R;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class FsErrorDialog extends FsBaseDialog implements View.OnClickListener {

	@BindView(R.id.dialog_error_container)
    LinearLayout dialogErrorContainer;
	@BindView(R.id.dialog_error_image)
    ImageView imageView;
	@BindView(R.id.txt_code)
    GothamTextView txtCode;
	@BindView(R.id.txt_title)
    GothamTextView txtTitle;
	@BindView(R.id.txt_description)
    GothamTextView txtDescription;
	@BindView(R.id.txt_confirmation)
    GothamTextView confirmation;

	public static final String TAG = "FsErrorDialog";
    private static final String EMPTY_STRING = "";

    /**
     * Read only by handleErrorCode during onCreate, so it selects the texts for the dialog's whole
     * life.
     */
    private int code;
    private ErrorDialogFragmentClick errorDialogFragmentClick;
    private OnDialogClickListener dialogClickListener;

    /**
     * Called after each dismiss, whatever closed the dialog.
     */
    public interface ErrorDialogFragmentClick {
        void onOkClicked();
    }

    public FsErrorDialog(Context context, int code, ErrorDialogFragmentClick errorDialogFragmentClick) {
        super(context);
        this.code = code;
        this.errorDialogFragmentClick = errorDialogFragmentClick;
    }

	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_fragment_error);
        requestLayoutParams();
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(errorDialogFragmentClick != null) {
            errorDialogFragmentClick.onOkClicked();
        }
    }

	private void initView() {
		// handleErrorCode must run after binding, because it writes into the bound text views.
		handleErrorCode();
		dialogErrorContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_primaryDark));
		confirmation.setText(R.string.title_ok);
		// The OK view is wired here rather than through the binding, with this dialog as its
		// listener.
		confirmation.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With a click listener set, the tap does not dismiss the dialog, so onOkClicked runs only
        // once something closes it. Without one, the tap dismisses it.
        if (view.getId() == R.id.txt_confirmation) {
            if (dialogClickListener != null) {
                dialogClickListener.onActionSelected(OnDialogClickListener.ACTION_OK);
            } else {
                dismiss();
            }
        }
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    // Maps the error code to the texts shown in the dialog
    private void handleErrorCode(){
        Context context = getContext();
        // Codes 400 and 401 show their own code text, and 202 uses the network messages. Anything
        // else, for example 500, falls to default and gets the technical-issue title with the same
        // try-again description as 400.
        switch (code){
            case 400:
                setCode(context.getString(R.string.login_error_code_400));
                setTitle(context.getString(R.string.login_error_title_little_issue));
                setTxtDescription(context.getString(R.string.login_error_description_try_again_few_minutes));
                break;
            case 401:
                setCode(context.getString(R.string.login_error_code_401));
                setTitle(context.getString(R.string.login_error_title_session_expired));
                setTxtDescription(context.getString(R.string.login_error_description_open_app_try_again));
                break;
            case 202:
                setCode(EMPTY_STRING);
                setTitle(context.getString(R.string.login_error_title_network_connection));
                setTxtDescription(context.getString(R.string.login_error_description_network_connection));
                break;
            default:
                setCode(EMPTY_STRING);
                setTitle(context.getString(R.string.login_error_title_tech_issue));
                setTxtDescription(context.getString(R.string.login_error_description_try_again_few_minutes));
                break;
        }
    }

	private void setCode(String code) {
		this.txtCode.setText(code);
	}

	private void setTitle(String title) {
		this.txtTitle.setText(title);
	}

	private void setTxtDescription(String description) {
		this.txtDescription.setText(description);
	}

    /**
     * Returns this for chaining; once a listener is set, OK taps go to it instead of dismissing.
     */
    public FsErrorDialog setDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
        return this;
    }
}
