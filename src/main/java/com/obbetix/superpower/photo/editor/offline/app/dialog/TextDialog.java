package com.obbetix.superpower.photo.editor.offline.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.obbetix.superpower.photo.editor.offline.app.R;
import com.obbetix.superpower.photo.editor.offline.app.listeners.TextDoneListener;

/**
 * Asks for one line of text. Done renders it on a transparent bitmap just big enough for it and
 * hands it to the {@link TextDoneListener}; empty text gives a null bitmap.
 */
public class TextDialog extends Dialog {

    /** Colour the text is rendered in. */
    private static final int TEXT_COLOR = Color.BLACK;
    /** Text size in sp. */
    private static final float TEXT_SIZE_SP = 48f;

    private final EditText etText;
    private Typeface typeface;
    private TextDoneListener textDoneListener;

    public TextDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text);
        etText = findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    /**
     * Prefills the field with text and typeface where not null. The layout is the same for
     * either value of landscape.
     */
    public TextDialog setLandscape(boolean landscape, String text, Typeface typeface) {
        if (typeface != null) {
            this.typeface = typeface;
            etText.setTypeface(typeface);
        }
        if (text != null) {
            etText.setText(text);
            etText.setSelection(text.length());
        }
        return this;
    }

    public TextDialog setTextDoneListener(TextDoneListener listener) {
        this.textDoneListener = listener;
        return this;
    }

    private void done() {
        String text = etText.getText().toString();
        Bitmap bitmap = null;
        if (text.trim().length() == 0) {
            text = "";
        } else {
            bitmap = renderText(text, typeface, getContext().getResources().getDisplayMetrics().scaledDensity);
        }
        if (textDoneListener != null) {
            textDoneListener.onTextDone(bitmap, text, typeface);
        }
        dismiss();
    }

    /** Draws text in {@link #TEXT_COLOR} on a transparent bitmap sized to its bounds. */
    private static Bitmap renderText(String text, Typeface typeface, float scaledDensity) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(TEXT_COLOR);
        paint.setTextSize(TEXT_SIZE_SP * scaledDensity);
        paint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text));
        int height = (int) Math.ceil(fm.bottom - fm.top);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, 0, -fm.top, paint);
        return bitmap;
    }
}
