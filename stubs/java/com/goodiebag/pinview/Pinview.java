// Stand-in for the Pinview library (not served): a single-line EditText holding a pin of
// pinLength characters (layout attribute "pinLength", 6 by default), digits only with
// InputType.NUMBER; getValue()/setValue() read and write the pin.
package com.goodiebag.pinview;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class Pinview extends EditText {

    public enum InputType { TEXT, NUMBER }

    public Pinview(Context context) {
        this(context, null);
    }

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        int length = 6;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("pinLength".equals(attrs.getAttributeName(i))) length = attrs.getAttributeIntValue(i, length);
        }
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setLetterSpacing(0.5f);
        setInputType(InputType.TEXT);
    }

    public void setInputType(InputType type) {
        setInputType(type == InputType.NUMBER ? android.text.InputType.TYPE_CLASS_NUMBER
                : android.text.InputType.TYPE_CLASS_TEXT);
    }

    public String getValue() {
        return getText().toString();
    }

    public void setValue(String value) {
        setText(value == null ? "" : value);
        setSelection(getText().length());
    }
}
