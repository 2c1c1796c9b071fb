/*
 * Builds a dialog's view tree in code inside a given Window and wires it up. Callers set the
 * title, message, icon, buttons, extra views and type, then call show(). show() makes Alert the
 * type if none is set, removes the window title and builds the layout with fixed numeric view ids.
 * It then sets that layout as the window content and finds those ids again to fill in the title,
 * message and buttons. Button clicks go to ButtonClickListener. setButton wraps each
 * DialogInterface listener in a Message from a DialogHandler built on the callback. Once show()
 * has run, the title, message and icon setters also update the views on screen.
 */
package com.weldano.tad.sdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class DialogController 
{
	/**
	 * Host window; every view is built into it and later found again by numeric id.
	 */
	private Window window;
	DialogCallback callback;
	/**
	 * Used by setButton to turn listeners into Messages; built from the callback passed to the
	 * constructor.
	 */
	DialogHandler handler;
	View.OnClickListener buttonListener;
	private View customView;
	private Drawable icon;
	
	private CharSequence title;
	private CharSequence message;
	private View contentView;
	private View bottomView;
    private View.OnClickListener messageClickListener;
    
	private CharSequence positiveText;
	/**
	 * Message given to setButton or built there for the positive button; null when neither a
	 * listener nor a message was supplied.
	 */
	Message positiveMessage;
	private CharSequence negativeText;
	Message negativeMessage;
	
	DialogType type;
	
	private ImageView iconView;
	private TextView titleView;
	private TextView messageView;
	
	//버튼
	Button positiveButton;
	/**
	 * For the default bar, setupButtons fills these from ids 7 and 8; when a bottom view is set,
	 * they must already hold the caller's buttons.
	 */
	Button negativeButton;
	
	/**
	 * Set in createLayout; dpToPx returns 0 until show() has run.
	 */
	private float density;
	
	public DialogController(Context context, DialogCallback dialog, Window window)
	{
		buttonListener = new ButtonClickListener(this);
		this.callback = dialog;
		this.window = window;
		handler = new DialogHandler(callback);
	}
	
	private void applyButtonWeight(Button btn) 
	{
    	// The cast needs the button to sit in a LinearLayout, as it does in the default bottom
    	// bar; as the only weighted child, it takes all the row's free width.
    	LinearLayout.LayoutParams btnWeight = (LinearLayout.LayoutParams)btn.getLayoutParams();
    	btnWeight.gravity = Gravity.CENTER_HORIZONTAL;
    	btnWeight.weight = 0.5f;
    	btn.setLayoutParams(btnWeight);
    }
	
	/*
	LAYOUT
	*/
	private boolean setupTitle(LinearLayout titleBar)
	{
		boolean haveTitle = true;
		// A custom view is appended to the title bar; the icon and title text are then left
		// unfilled.
		if(customView != null)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			titleBar.addView(customView, params);
		}
		else
		{
			iconView = (ImageView)window.findViewById(2);
			if(icon != null)
			{
				iconView.setImageDrawable(icon);
			}
			
			// An empty title hides the whole bar, the icon included, even if an icon was set.
			if(!TextUtils.isEmpty(title))
			{
				titleView = (TextView)window.findViewById(3);
				titleView.setText(title);
				if(type != null)
				{
					switch (type) 
					{
					case TermsAggreement:
						titleView.setBackgroundColor(Color.DKGRAY);
						break;

					default:
						break;
					}
				}
			}
			else
			{
				titleBar.setVisibility(View.GONE);
				haveTitle = false;
			}
		}
		return haveTitle;
	}
	
	private boolean setupMessage(TextView msg)
	{
		boolean haveMessage = false;
		// With a null message the view is hidden and messageView stays null, so later setMessage
		// calls change nothing on screen.
		if(message != null)
		{
			messageView = msg;
			msg.setText(message);
			
			if(messageClickListener != null)
			{
				msg.setOnClickListener(messageClickListener);
			}
			
			// type is not null here because show() gives it a default before this runs.
			switch (type) 
			{
			case TermsAggreement:
				msg.setGravity(Gravity.FILL);
				msg.setBackgroundColor(Color.TRANSPARENT);
				msg.setTextColor(Color.LTGRAY);
				break;

			default:
				break;
			}
			
			haveMessage = true;
		}
		else
		{
			msg.setVisibility(View.GONE);
		}
		
		return haveMessage;
	}
	
	//여기서 만들어질 View를 모두 만든다
	private View createLayout() 
	{
		Context context = window.getContext();
		// Must be set before any dpToPx call below.
		density = context.getResources().getDisplayMetrics().density;
		
		//Root 
		LinearLayout rootLayout = new LinearLayout(context);
		// Ids 16, 1 to 4, 6 to 8 and 17 are the keys that setupViews and setupButtons use to find
		// these views; changing one here means changing the matching lookup.
		rootLayout.setId(16);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		//Title Bar
		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setId(1);
		titleBar.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setBackgroundColor(Color.BLACK);
		
			ImageView iconImage = new ImageView(context);
			iconImage.setId(2);
			titleBar.addView(iconImage);
			
			TextView titleText = new TextView(context);
			titleText.setId(3);
			titleText.setBackgroundColor(Color.TRANSPARENT);
			titleText.setTextColor(Color.WHITE);
			titleText.setTextSize(15);
			titleText.setGravity(Gravity.CENTER);
			titleBar.addView(titleText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(30)));
			
		rootLayout.addView(titleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		//Message
		TextView messageText = new TextView(context);
		ScrollView messageScroll = new ScrollView(context);
		messageText.setId(4);
		messageText.setTextColor(Color.BLACK);
		messageText.setBackgroundColor(Color.WHITE);
		messageText.setPadding(10,10,10,10);
		messageText.setGravity(Gravity.CENTER);
		messageText.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		messageText.setClickable(true);
		messageText.setFocusableInTouchMode(true);
		messageText.setVerticalScrollBarEnabled(true);
		messageScroll.addView(messageText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,0.5f);
		params.leftMargin = 10;
		params.rightMargin = 10;
		rootLayout.addView(messageScroll, params);
		
		//View
		if(contentView != null)
		{
			ScrollView scrollView = new ScrollView(context);
			scrollView.addView(contentView);
			contentView.setId(17);
			// The content view gets a fixed box, dpToPx(450) by dpToPx(270), and scrolls when it
			// is larger.
			rootLayout.addView(scrollView, new LinearLayout.LayoutParams(dpToPx(450), dpToPx(270)));
		}
		
		//Bottom
		View bottom;
		// Default bar: two empty buttons that setupButtons fills or hides; a supplied bottomView
		// replaces the whole bar.
		if(bottomView == null)
		{
			LinearLayout ll = new LinearLayout(context);
			bottom = ll;
			ll.setId(6);
			ll.setBackgroundColor(Color.GRAY);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER);
			ll.setPadding(5,5,5,5);
			
			Button btnPositive = new Button(context);
			btnPositive.setPadding(50,0,50,0);
			btnPositive.setId(7);
			
			Button btnNegative = new Button(context);
			btnNegative.setId(8);
			btnNegative.setPadding(50,0,50,0);
			
			ll.addView(btnPositive);
			ll.addView(btnNegative);
		}
		else
		{
			bottom = bottomView;
		}
		rootLayout.addView(bottom, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		return rootLayout;
	}

	private void setupViews() 
	{
		// Runs after the window content is set, so these lookups find the views createLayout made.
		setupTitle((LinearLayout)window.findViewById(1));
		setupMessage((TextView)window.findViewById(4));
		setupButtons();
	}
	
	// whichBtn: 1 = positive, 2 = negative
	private boolean setupButtons() 
	{
		// Example: with only positive text, whichBtn ends at 1 and buttonCnt at 1, so the positive
		// button is stretched and the root turns white; with both texts they end at 3 and 2, and
		// the layout stays as built.
		int buttonCnt = 0;
		int whichBtn = 0;
		
		if(bottomView == null)
		{
			positiveButton = (Button)window.findViewById(7);
			if(TextUtils.isEmpty(positiveText))
			{
				positiveButton.setVisibility(View.GONE);
			}
			else
			{
				positiveButton.setOnClickListener(buttonListener);
				positiveButton.setText(positiveText);
				positiveButton.setVisibility(View.VISIBLE);
				buttonCnt++;
				whichBtn |= 1;	
			}
			
			negativeButton = (Button)window.findViewById(8);
			if(TextUtils.isEmpty(negativeText))
			{
				negativeButton.setVisibility(View.GONE);
			}
			else
			{
				buttonCnt++;
				negativeButton.setOnClickListener(buttonListener);
				negativeButton.setText(negativeText);
				negativeButton.setVisibility(View.VISIBLE);
				whichBtn |= 2;
			}
			
			if(whichBtn == 1)
			{
				applyButtonWeight(positiveButton);
			}
			else if(whichBtn == 2)
			{
				applyButtonWeight(negativeButton);
			}
			
			if(buttonCnt < 2)
			{
				LinearLayout background = (LinearLayout)window.findViewById(16);
				background.setBackgroundColor(Color.WHITE);
			}
		}
		else
		{
			// With a custom bottom view, the caller's buttons only get the shared listener; the
			// positive button's visibility is left unchanged.
			if(positiveButton != null)
			{
				positiveButton.setOnClickListener(buttonListener);
				buttonCnt++;
				whichBtn |= 1;
			}
			
			if(negativeButton != null)
			{
				buttonCnt++;
				negativeButton.setOnClickListener(buttonListener);
				negativeButton.setVisibility(View.VISIBLE);
				whichBtn |= 2;
			}
			
			if(buttonCnt < 2)
			{
				LinearLayout background = (LinearLayout)window.findViewById(16);
				background.setBackgroundColor(Color.WHITE);
			}
		}
		
		return whichBtn != 0;
	}
	
	public int dpToPx(int dp) {
        // Divides by 1.5, so 1 dp maps to 1 px on a density-1.5 screen; e.g. dpToPx(30) gives 60
        // at density 3.0.
        return (int)( (dp * density) / 1.5f);
	}
	
	public void show()
	{
		//기본은 Alert로 한다. 
		if(type == null)
		{
			type = DialogType.Alert;
		}
		
		// requestFeature has to come before the content is set, which is why it runs before
		// createLayout and setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		View view = createLayout();		
		
		//만든 Layout을 dialog에 붙임.
		window.setContentView(view);
		//listener 달아줌
		setupViews();
	}
	
	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) 
	{
		// A listener with no Message is wrapped in one whose what is the button id and whose obj
		// is the listener.
		if (msg == null && listener != null) 
		{
        	msg = handler.obtainMessage(whichButton, listener);
        }
		
		switch (whichButton) 
		{
		case DialogInterface.BUTTON_NEGATIVE:
			negativeText = text;
			negativeMessage = msg;
			break;
			
		case DialogInterface.BUTTON_POSITIVE:
			positiveText = text;
			positiveMessage = msg;
			break;

		default:
			// Any other id, such as BUTTON_NEUTRAL, throws.
			throw new IllegalArgumentException("Button does not exist");
		}
	}
	
	/**
	 * The drawable is applied at once only after show() has resolved iconView. Otherwise it is
	 * stored, and show() applies it.
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
		if ((iconView != null) && (this.icon != null)) {
			iconView.setImageDrawable(icon);
		}
	}
	
	/**
	 * Applied only in setupMessage, so it must be set before show().
	 */
	public void setMessageClickListener(View.OnClickListener listener) {
		this.messageClickListener = listener;
	}

	public void setCustomView(View view) {
		// Read only during show(); setting it later has no effect.
		customView = view;
	}

	public void setType(DialogType type) {
		// Chooses the title and message styling and the back-key handling; read in show() and in
		// onKeyDown.
		this.type = type;
	}
	
	public void setTitle(CharSequence title)
	{
		this.title = title;
		// titleView exists only if the title was non-empty at show(); before that, or otherwise,
		// this only stores the text.
		if (titleView != null)
			titleView.setText(title);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean retValue = false;
		// Only the TermsAggreement type consumes Back, showing a notice with one confirm button
		// and no listener; every other case returns false so the caller handles the key.
		if (type != null)
		{
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
				{
					switch (type)
					{
						case TermsAggreement:
						{
							retValue = true;
							MessageDialog msgDlg = new MessageDialog(window.getContext());
							msgDlg.setTitle("T ad 이용동의 안내").setMessage("동의 여부를 선택해 주시기 바랍니다").setPositiveButton("확인", null);
							msgDlg.show();
						}
						break;
						
						default:
							break;
					}
				}
				
				default:
					break;
			}
		}
		return retValue;
	}

	public void setContentView(View view) {
		// Read only by createLayout, so it must be set before show(); it is placed in a ScrollView
		// and given id 17.
		this.contentView = view;
	}

	public void setMessage(CharSequence message) 
	{
		this.message = message;
		// messageView exists only if a message was set before show().
		if (messageView != null)
			messageView.setText(message);
	}
	
	public void setBottomView(View bottomView) {
		// Replaces the default button bar; setupButtons then wires positiveButton and
		// negativeButton only if they are already assigned.
		this.bottomView = bottomView;
	}
}
