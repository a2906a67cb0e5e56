/*
 * Shows a full-screen translucent dialog with a single text field and a finish button pinned to
 * the bottom, and passes the typed text to native code. The constructor only stores the hint, the
 * initial text, the input mode, the input flag, the return-key type, the maximum length and the
 * digits-only choice. onCreate turns these into an InputType, IME options and input filters, then
 * focuses the field and opens the keyboard after 200 ms. The text goes out through
 * NativeBindings.SendNativeMessage as KEYBOARD_COMPLETED, from either the button or the keyboard
 * action, while the Back key sends KEYBOARD_CANCELED. Each of these paths dismisses the dialog and
 * clears mInputDialog on the owning HorqueActivity, so the context passed in must be that
 * activity.
 */
package com.privera.android.horque;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EMEditBoxDialog extends Dialog
{
	//Here I am defining all the constraints
	private final int kEditBoxInputModeAny				= 0;
	/**
	 * These are the values of pInputMode chosen in onCreate's first switch, with 0 meaning any
	 * text. A value outside 0 to 6 leaves the mode constraints at 0.
	 */
	private final int kEditBoxInputModeEmailAddr			= 1;
	private final int kEditBoxInputModeNumeric			= 2;
	private final int kEditBoxInputModePhoneNumber		= 3;
	private final int kEditBoxInputModeUrl				= 4;
	private final int kEditBoxInputModeDecimal			= 5;
	private final int kEditBoxInputModeSingleLine		= 6;
	
	/**
	 * These are the values of pInputFlag. Each one selects a single flag set; they are not bits to
	 * combine.
	 */
	private final int kEditBoxInputFlagPassword                  = 0;
	private final int kEditBoxInputFlagSensitive                 = 1;
	private final int kEditBoxInputFlagInitialCapsWord           = 2;
	private final int kEditBoxInputFlagInitialCapsSentence       = 3;
	private final int kEditBoxInputFlagInitialCapsAllCharacters  = 4;


	/**
	 * These are the values of pReturnType, which onCreate maps to an IME action. Any other value
	 * is treated like the default.
	 */
	private final int kKeyboardReturnTypeDefault = 0;
	private final int kKeyboardReturnTypeDone = 1;
	private final int kKeyboardReturnTypeSend = 2;
	private final int kKeyboardReturnTypeSearch = 3;
	private final int kKeyboardReturnTypeGo = 4;
	
	/**
	 * When true, onCreate installs a key listener that accepts digits only, with no sign and no
	 * decimal point.
	 */
	private final boolean bDigitsKey ;
	//the string info which will be displayed when the view is being initialized
	private final String mTitle;
	private final String mMessage;
	private final int mInputMode;
	private final int mInputFlag;
	private final int mReturnType;
	private final int mMaxLength;
	/**
	 * Kept so that the listeners can cast it to HorqueActivity and clear its mInputDialog.
	 */
	Context hContext;
  
	//Declaring all the views here
	private EditText mInputEditText;
	
	
	// decides if the input field is multiline
	private boolean mIsMultiline;
	
	//the Input constraints will be created by combining the two contraints : mInputModeContraints & mInputFlagConstraints
	private int mInputModeContraints;
	private int mInputFlagConstraints;

  
	/**
	 * Constructor.
	 * @param pContext The context the dialog is being created in.
	 * @param pTitle Hint text of the input field.
	 * @param pMessage Initial text of the input field.
	 */
	
		
	public EMEditBoxDialog(Context pContext, String pTitle, String pMessage,  int pInputMode, int pInputFlag, int pReturnType, int pMaxLength, boolean DigitsKey)
	{
		// The translucent, no-title, full-screen theme keeps whatever is behind the dialog visible
		// under the dimmed background.
		super(pContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	
		mTitle = pTitle;
		mMessage = pMessage;
		mInputMode = pInputMode;
		mInputFlag = pInputFlag;
		mReturnType = pReturnType;
		mMaxLength = pMaxLength;
		hContext = pContext;
		
		bDigitsKey = DigitsKey;
    }
  
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		//Here I am initialising the layout params of the window
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0, 0, 0)));

		RelativeLayout layout = new RelativeLayout(getContext());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		//the view is initialized and below code is the setting there constraints

		mInputEditText = new EditText(getContext())
		{
			@Override
			public boolean onKeyPreIme(int keyCode, KeyEvent event)
	        {
	           // Only the key release is handled, so Back acts once per press. The cancel message
	           // goes out before the dialog is dismissed and the activity's reference is dropped.
	           if (event.getAction() == KeyEvent.ACTION_UP)
	            {
	                if (keyCode == KeyEvent.KEYCODE_BACK)
	                {
	                	NativeBindings.SendNativeMessage("KEYBOARD_CANCELED");
	                	((HorqueActivity) hContext).mInputDialog.dismiss() ;
	                	((HorqueActivity) hContext).mInputDialog = null ;
	                    return true;
	                }
	            }
	            return super.dispatchKeyEvent(event);
	        }
		};
		LinearLayout layout_horizontal = new LinearLayout(getContext() );
		layout_horizontal.setOrientation(LinearLayout.HORIZONTAL) ;
		// A width of 0 with weight 1 lets the field take all the width the button leaves free.
		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT) ;
		{
			// Each side gets a 1 dip margin; for example, at density 2.0 that is 2 pixels.
			editParams.leftMargin = 
					editParams.rightMargin = convertDipsToPixels(1.0f) ;
			editParams.weight = 1 ;
		}
		layout_horizontal.addView(mInputEditText, editParams );

		
		
	    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) ;

		Button btn = new Button(getContext() );
		btn.setText("完  成");
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//SEND_RESULT
				NativeBindings.SendNativeMessage("KEYBOARD_COMPLETED", EMEditBoxDialog.this.mInputEditText.getText().toString());
				EMEditBoxDialog.this.closeKeyboard();
				EMEditBoxDialog.this.dismiss();
				((HorqueActivity) hContext).mInputDialog = null ;
			}
		});
		layout_horizontal.addView(btn, buttonParams);
		RelativeLayout.LayoutParams horizontalParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) ;
		// Pins the field-and-button row to the bottom of the full-screen layout.
		horizontalParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		layout.addView(layout_horizontal, horizontalParams);
		
		setContentView(layout, layoutParams);
	    
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		
	    mInputEditText.setHint(mTitle);
		mInputEditText.setText(mMessage);
		int currentImeOption = mInputEditText.getImeOptions();
		mInputEditText.setImeOptions(currentImeOption | EditorInfo.IME_FLAG_NO_EXTRACT_UI);  //to prevent fullscreen mode of keyboard
		
		
		// Re-read after NO_EXTRACT_UI is added, so the return-type switch below keeps that flag
		// when it ORs in the action.
		currentImeOption = mInputEditText.getImeOptions();

      
		// Maps the mode to an input class. Any also allows multiple lines, while SingleLine is
		// plain text only.
		switch (mInputMode)
		{
		case kEditBoxInputModeAny:
			mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			break;
		case kEditBoxInputModeEmailAddr:
			mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
			break;
		case kEditBoxInputModeNumeric:
			mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
			break;
		case kEditBoxInputModePhoneNumber:
			mInputModeContraints = InputType.TYPE_CLASS_PHONE;
			break;
		case kEditBoxInputModeUrl:
			mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
			break;
		case kEditBoxInputModeDecimal:
			mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
			break;
		case kEditBoxInputModeSingleLine:
			mInputModeContraints = InputType.TYPE_CLASS_TEXT;
			break;
		}

        if (mIsMultiline)
        {
        	mInputModeContraints |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        
        // The flag set is ORed onto the mode. For example, Numeric (2) with Sensitive (1) gives
        // TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_SIGNED | TYPE_TEXT_FLAG_NO_SUGGESTIONS.
        switch(mInputFlag)
        {
        case kEditBoxInputFlagPassword:
            mInputFlagConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            break;
        case kEditBoxInputFlagSensitive:
            mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            break;
        case kEditBoxInputFlagInitialCapsWord:
            mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
            break;
        case kEditBoxInputFlagInitialCapsSentence:
            mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
            break;
        case kEditBoxInputFlagInitialCapsAllCharacters:
            mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
            break;
        }

        mInputEditText.setInputType(mInputModeContraints | mInputFlagConstraints);

        switch (mReturnType)
        {
        case kKeyboardReturnTypeDefault:
        	mInputEditText.setImeOptions(currentImeOption | EditorInfo.IME_ACTION_NONE);
            break;
        case kKeyboardReturnTypeDone:
        	mInputEditText.setImeOptions(currentImeOption | EditorInfo.IME_ACTION_DONE);
            break;
        case kKeyboardReturnTypeSend:
        	mInputEditText.setImeOptions(currentImeOption | EditorInfo.IME_ACTION_SEND);
            break;
        case kKeyboardReturnTypeSearch:
            mInputEditText.setImeOptions(currentImeOption | EditorInfo.IME_ACTION_SEARCH);
            break;
        case kKeyboardReturnTypeGo:
            mInputEditText.setImeOptions(currentImeOption | EditorInfo.IME_ACTION_GO);
            break;
        default:
        	mInputEditText.setImeOptions(currentImeOption | EditorInfo.IME_ACTION_NONE);
        	break;
        }   
		
	 	// LengthFilter caps the text at mMaxLength characters. The second filter rejects any
	 	// inserted chunk that contains one of the listed characters, including carriage return and
	 	// line feed.
	 	InputFilter[] filterArray = new InputFilter[2];
	 	filterArray[0] = new InputFilter.LengthFilter(mMaxLength);
	 	filterArray[1]= new InputFilter()
		    {
		      @Override
		      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
		      {
            		for (int i = start; i < end; i++)
            	    {
		    			char c = source.charAt(i);
		    			if (c == '\\' || c == '\"' || c == 0x2022 || c == 0xA5 || c == '\u00a3' || c == '\u20ac' || c == '\r' || c == '\n')
		    			{
		    				// Returning an empty string drops the whole inserted chunk, so pasted
		    				// text containing even one listed character is discarded entirely.
		    				return "";
		    			}
            	    }

		    		// Returning null accepts the inserted text unchanged.
		    		return null;
		      }
		    };
		 	
		mInputEditText.setFilters(filterArray);
		if(bDigitsKey)
		{
			// This comes after setInputType because a key listener also sets the field's input
			// type; installed earlier, it would be overwritten.
			mInputEditText.setKeyListener(new DigitsKeyListener(false,false));
		}
        
		// Focus and the keyboard request run 200 ms later, after the window has been shown.
		// setSelection puts the cursor after the initial text.
		Handler initHandler = new Handler();
		initHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mInputEditText.requestFocus();
				mInputEditText.setSelection(mInputEditText.length());

				openKeyboard();
			}
		}, 200L);

		 
		mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				  boolean handled = false;

		          
		          // Any real IME action finishes input. IME_NULL, which the Enter key sends,
		          // counts only on its key-down event, so a single press submits once.
		          if (actionId != EditorInfo.IME_NULL || (actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN))
		          {
		        	  NativeBindings.SendNativeMessage("KEYBOARD_COMPLETED", EMEditBoxDialog.this.mInputEditText.getText().toString());
		        	  EMEditBoxDialog.this.closeKeyboard();
		        	  EMEditBoxDialog.this.dismiss();
		        	  ((HorqueActivity) hContext).mInputDialog = null ;
		        	  handled = true;
		          }
		          return handled;
			}
        });		
		
	     // Touches outside the dialog do not dismiss it, so it ends only through the three paths
	     // that send a message to native code.
	     setCanceledOnTouchOutside(false);
	}

	/**
	 * Rounds dips times screen density to whole pixels; for example, 1.0 dip at density 1.5 gives
	 * 1.5, which rounds to 2.
	 */
	private int convertDipsToPixels(float pDIPs)
	{
		float density = getContext().getResources().getDisplayMetrics().density;
		return Math.round(pDIPs * density);
	}

		
	/**
	 * Asks the input method to show the keyboard for the field; it is called only from the delayed
	 * focus task.
	 */
	private void openKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mInputEditText, 0);
	}

	/**
	 * Hides the keyboard using the field's window token, before the dialog is dismissed on
	 * completion.
	 */
	private void closeKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
	}
}
