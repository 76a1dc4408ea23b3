/*
 * Shows a row of six bordered boxes for a code, while a hidden, nearly invisible EditText takes
 * the actual typing. Tapping any box focuses that field and toggles the soft keyboard. Each text
 * change is copied into the boxes by afterTextChanged, and the delete-key listener blanks the box
 * the shorter text no longer reaches. The callback is told of every change, and again once the
 * text reaches six characters. Attributes are read before the views are built because the boxes
 * take textColor when they are created.
 */
package com.galvolin.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvolin.utils.TR;
import com.galvolin.utils.DensityUtil;

import java.util.ArrayList;

@SuppressLint({"Recycle", "NewApi"})
public class CodeEditView extends LinearLayout implements TextWatcher,
		View.OnClickListener {

	// Set by applyAttributes from the CodeEditView_textColor attribute, falling back to the
	// hard-coded default; only boxes created afterwards pick it up.
	private int textColor;
	private EditText inputField;
	private Context hostContext;
	private ArrayList<TextView> digitViews = new ArrayList<TextView>();

	private InputEndCallback callback;

	// The box size and margin are passed through DensityUtil.dip2px when the boxes are laid out.
	private int boxSize = 35;
	private int boxMargin = 10;
	private int digitTextSize = 8;
	// Only applied to the boxes; the hidden field sets TYPE_CLASS_NUMBER itself, so changing this
	// does not change what the keyboard accepts.
	private int inputType = InputType.TYPE_CLASS_NUMBER;

	public CodeEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must come before initViews, or the boxes would be built with textColor still 0.
		applyAttributes(context, attrs);
		initViews(context);

	}

	public CodeEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {

		// 初始化自身参数
		this.hostContext = context;

		// 初始化输入框
		initInputField(hostContext);

		// 初始化边框视图
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(this.hostContext, boxSize),
				DensityUtil.dip2px(this.hostContext, boxSize));
		// A left margin only, and one params object is shared by all six boxes, so the first box
		// is also pushed in from the hidden field.
		params.setMargins(DensityUtil.dip2px(this.hostContext, boxMargin), 0, 0, 0);

		// The count of six must match the LengthFilter(6) on the field and the length check for
		// completion, or afterTextChanged could index past the last box.
		for(int i = 0; i < 6; i++) {
			TextView child = new TextView(this.hostContext);
			child.setBackgroundResource(TR.drawable.gg_shape_border_normal);
			child.setGravity(Gravity.CENTER);
			child.setTextSize(DensityUtil.scaleTextSize(this.hostContext, digitTextSize));
			child.getPaint().setFakeBoldText(true);
			child.setLayoutParams(params);
			child.setInputType(inputType);
			child.setTextColor(textColor);
			child.setOnClickListener(this);
			digitViews.add(child);
			addView(child);
		}
		// 后退删除按键监听
		inputField.setOnKeyListener(new OnKeyListener() {  
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {  
            	// Uses the field's current length as the box index, so with "123" it clears box 3,
            	// the first box past the text; at six characters the guard returns early instead
            	// of indexing out of range.
            	if(KeyEvent.KEYCODE_DEL == keyCode){
            		if(inputField.getText().length() >= digitViews.size()) {
            			return false;
            		}else {
            			digitViews.get(inputField.getText().length()).setText("");
            		}
            		
            	}
                // Returning false lets the EditText still handle the key and delete the character.
                return false;  
            }  
        });  
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, TR.styleable.CodeEditView);
		textColor = array.getColor(TR.styleable.CodeEditView_textColor, Color.parseColor("#333333"));
		array.recycle();
	}

	private void initInputField(Context context) {

		// Transparent, zero text size and 1×1 pixels keep the field out of sight while it can
		// still take focus and input; it is added before the boxes, so it sits first in the row.
		inputField = new EditText(context);
		inputField.setBackgroundColor(Color.TRANSPARENT);
		inputField.setMaxLines(1);
		inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });
		inputField.addTextChangedListener(this);
		inputField.setTextSize(0);
		inputField.setHeight(1);
		inputField.setWidth(1);
		addView(inputField);
	}

	// Each character is written to its own box, so a pasted code fills every box. Length 0 or 1
	// writes all of s into box 0, so emptying the field clears the first box. Boxes past the text
	// are left to the delete-key listener.
	@Override
	public void afterTextChanged(Editable s) {

		if (callback != null) {
			// Runs before the boxes are updated and on every change, deletions included.
			callback.onInputChanged(s.toString());
		}
		// 设置数字
		if (s.length() <= 1) {
			digitViews.get(0).setText(s);
		} else {
			for (int i = 0; i < s.length(); i++) {
				digitViews.get(i).setText(s.subSequence(i, i + 1));
			}
		}

		// 如果输满 返回
		if (s.length() == 6 && callback != null) {
			callback.onInputComplete(inputField.getText().toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	// Reads the hidden field, not the boxes, so this is the exact text the callbacks receive.
	public String getText() {
		return inputField.getText().toString();
	}

	@Override
	public void onClick(View v) {
		inputField.requestFocus();
		InputMethodManager imm = (InputMethodManager) hostContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles the keyboard, so a tap while it is already showing can hide it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public interface InputEndCallback {
		public void onInputComplete(String s);

		public void onInputChanged(String s);
	}

	// Only one callback is held; a new one replaces the last, and null stops all notifications.
	public void setOnInputEndCallBack(InputEndCallback callback) {
		this.callback = callback;
	}
}
