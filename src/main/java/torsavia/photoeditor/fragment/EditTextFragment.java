/*
 * Full-screen text entry dialog with a transparent window and the soft keyboard forced visible. On
 * view creation it wires a UIEditText, two style buttons and a colour bar, restores the text given
 * to setText and the style saved in PreferenceStore, and focuses the field. Showing posts what=5
 * with obj false to the handler, and closing posts what=5 with obj true. A style button both
 * applies its style and saves it.
 */
package torsavia.photoeditor.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorderio.cameraselfie.photofilter.app.SelfieApplication;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.dorderio.cameraselfie.photofilter.widget.ColorSelectorBar;
import com.dorderio.cameraselfie.photofilter.widget.KeyboardUtils;
import com.dorderio.cameraselfie.photofilter.widget.UIEditText;
import com.dorderio.cameraselfie.photofilter.R;
import com.ixvovia.photogrid.util.DimensionUtils;

public class EditTextFragment extends BaseDialogFragment implements
        DialogInterface.OnKeyListener, View.OnClickListener,
        ColorSelectorBar.ColorSelectionListener {

    private ColorSelectorBar colorBar;
    private ImageView backgroundFontButton;
    private ImageView shadowFontButton;
    private UIEditText editText;
    /**
     * Never null, since setText turns null into "". It is copied into the field only in
     * onViewCreated, so calling setText after the view exists does not change the shown text.
     */
    private String text = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the keyboard open and pans the window, instead of resizing it, so the field stays
        // above the keyboard.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // getDialog can be null when the fragment is not shown as a dialog; in that case no key
        // listener or window layout is applied.
        if (dialog != null) {
            dialog.setOnKeyListener(this);
            // MATCH_PARENT with a transparent background lets the layout cover the screen without
            // the default dialog frame.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_InputMethod);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_text_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        backgroundFontButton = (ImageView) view.findViewById(com.dorderio.cameraselfie.photofilter.R.id.bg_font_btn);
        shadowFontButton = (ImageView) view.findViewById(com.dorderio.cameraselfie.photofilter.R.id.shadow_font_btn);
        colorBar = (ColorSelectorBar) view.findViewById(com.dorderio.cameraselfie.photofilter.R.id.font_color_selector_bar);
        editText = (UIEditText) view.findViewById(com.dorderio.cameraselfie.photofilter.R.id.edittext_input);

        editText.setTextColor(Color.WHITE);
        editText.setHintTextColor(Color.WHITE);
        editText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        // The handler is handed over here, so setHandler must be called before the view is created
        // for the field to receive it.
        editText.setHandler(handler);

        // Restores the last chosen style. A stored value other than 1 or 2 leaves the field as the
        // layout and the lines above set it.
        int style = PreferenceStore.getTextStyle(SelfieApplication.getAppContext());
        applyFontStyle(style);

        backgroundFontButton.setOnClickListener(this);
        shadowFontButton.setOnClickListener(this);
        colorBar.setColorSelectionListener(this);
        editText.setText(text);

        KeyboardUtils.attach(view, new EditTextKeyboardListener(this));

        focusEditText();
    }

    /**
     * Does nothing until onViewCreated has found the field.
     */
    public void focusEditText() {
        if (editText != null) {
            editText.setSoftInputVisible(true);
            editText.setTextInputVisible(true);
        }
    }

    public void setText(String text) {
        this.text = TextUtils.isEmpty(text) ? "" : text;
    }

    @Override
    public String getFragmentTag() {
        return "EditTextFragment";
    }

    @Override
    public void showSafely(FragmentManager manager) {
        // The message is sent even if show threw, because the base method swallows the exception.
        super.showSafely(manager);
        sendHandlerMessage(5, false, -1, -1);
    }

    @Override
    public void dismissSafely() {
        super.dismissSafely();
        // Receivers may see this message more than once per close, because dismissing the dialog
        // also reaches onDismiss, which sends it as well.
        sendHandlerMessage(5, true, -1, -1);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Sent for every dismissal of the dialog, including ones that do not go through
        // dismissSafely.
        sendHandlerMessage(5, true, -1, -1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (editText != null) {
            // Turns the keyboard and text input off once the view is gone. The check only skips
            // when the view was never created.
            editText.setSoftInputVisible(false);
            editText.setTextInputVisible(false);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        // Back closes through dismissSafely, once, when the key is released. Every other key is
        // left unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismissSafely();
            }
            // Returning true for both the down and the up event keeps the dialog's default back
            // handling from cancelling it as well.
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Clicks from other views are ignored. The saved style is what onViewCreated restores next
        // time.
        switch (v.getId()) {
            case com.dorderio.cameraselfie.photofilter.R.id.shadow_font_btn:
                applyFontStyle(2);
                PreferenceStore.setTextStyle(SelfieApplication.getAppContext(), 2);
                break;
            case com.dorderio.cameraselfie.photofilter.R.id.bg_font_btn:
                applyFontStyle(1);
                PreferenceStore.setTextStyle(SelfieApplication.getAppContext(), 1);
                break;
        }
    }

    // Style 1 draws the text on a dark background, style 2 with a drop shadow.
    protected void applyFontStyle(int nextStyle) {
        if (editText == null) {
            return;
        }

        // Each branch sets every property the other branch changes (shadow, size, background and
        // height), so switching styles leaves nothing from the previous one. Any other value
        // changes nothing.
        if (nextStyle == 1) {
            editText.setStyle(1);
            editText.setShadowLayer(0, 0, 0, 0);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            editText.setBackgroundColor(Color.argb(102, 0, 0, 0));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editText.getLayoutParams();
            int height = DimensionUtils.dpToPx(SelfieApplication.getAppContext(), 36);
            params.height = height;
        } else if (nextStyle == 2) {
            editText.setStyle(2);
            // Shadow with a 4 dp radius, shifted one pixel down, in black at alpha 128 of 255.
            editText.setShadowLayer(DimensionUtils.dpToPx(SelfieApplication.getAppContext(), 4), 0, 1, Color.argb(128, 0, 0, 0));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            editText.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editText.getLayoutParams();
            int height = DimensionUtils.dpToPx(SelfieApplication.getAppContext(), 48);
            params.height = height;
        }
    }

    @Override
    public void onTouchStart(View view) {
    }

    @Override
    public void onTouchEnd(View view) {
    }

    @Override
    public void onColorChanged(int color) {
        if (editText != null) {
            editText.setHintTextColor(color);
            editText.setTextColor(color);
        }
    }
}
