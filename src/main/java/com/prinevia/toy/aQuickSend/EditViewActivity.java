/*
 * Edits one send entry (name, recipient, subject, message, send type) and settles it when the
 * screen closes. It either stores the entry in the shared log and saves that as JSON, returns it
 * to the caller as result extras, or reports a cancel. onCreate picks the starting entry from the
 * intent's flag and index, fills the fields and wires the buttons. Save and Cancel set saveFlag or
 * feedbackFlag and then call onDestroy, which reads the fields back and picks the outcome from
 * those flags. Static fields carry the entry, the list and the ad state between these steps. In
 * the free build a banner ad is loaded and revealed a second after it loads.
 */
package com.prinevia.toy.aQuickSend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditViewActivity extends Activity  {

	private static final String KEY_LOG = "log";

	private static final boolean DEBUG = false;

	/**
	 * Read once when the class loads and shared by every instance. It alone decides whether
	 * onCreate builds the ad view.
	 */
	public static boolean isFreeApp = Tools.isFreeApp();
	
	AdView adView;
	/**
	 * Starts true. It is set to false after a smart banner gets no fill, and because it is static
	 * it stays false for later screens in the same process.
	 */
	private static boolean SMART_BANNER_FLAG = true;
	private static final int AD_STATE_RELOAD = -1;
	private static final int AD_STATE_NOT_SHOW = 0;
	private static final int AD_STATE_SHOW = 1;
	/**
	 * Static, so its value carries from one instance of this screen to the next. onDestroy resets
	 * it to AD_STATE_RELOAD so that the next onResume asks for a new ad.
	 */
	private static 	int adState = AD_STATE_RELOAD;
	/**
	 * Delay in milliseconds between an ad loading (or the screen resuming) and the ad layout being
	 * shown.
	 */
	private final long TIME_TO_SHOW_AD = 1000l;
	static 	AdRequest adRequest;

	private static final String TAG = Tools.getTag();
	
	LinearLayout layout_ad;
	
	private Intent intent;
	private static String AD_UNIT_ID = Tools.getAD_UNIT_ID();

    private boolean saveFlag = false;
    private boolean feedbackFlag = false;

	private int flag = 1;

	private static Context mContext;
	private final int EDIT_REQUEST_CODE = 1;
	private final int CONTACT_REQUEST_CODE = 2;
	/**
	 * These are static references rebound in each onCreate. item is the working copy that the
	 * buttons change and that onDestroy stores; mItem is the entry it was cloned from.
	 */
	private static ItemOfLog mItem;
	private static ItemOfLog item;
	private static int mIndex = -1;

	/**
	 * type is the current send type (0, 1 or 2), and it is the value onDestroy stores. list and
	 * jsonArray are written at the same mIndex on save.
	 */
	private static int type = 0;
	private static List list = null;
	private static JSONArray jsonArray = null;

	/**
	 * Upper bound on visible lines for the to field in the email and phone modes.
	 */
	private final int MAX_TO_LINE_NUM = 4; 
	
    private DetectableSoftKeyLayout detectableLayout;
    
	// Swap the bottom button bar while the soft keyboard is shown
	DetectableSoftKeyLayout.OnSoftKeyShownListener listner = new DetectableSoftKeyLayout.OnSoftKeyShownListener() {
		@Override
		public void onSoftKeyShown(boolean isShown) {
		    
			LinearLayout bottomLayout = 
				(LinearLayout) findViewById(R.id.bottom_layout);
			LinearLayout innerBottomLayout =
				(LinearLayout) findViewById(R.id.inner_bottom_layout);
			if (isShown) {
				bottomLayout.setVisibility(View.GONE);
				innerBottomLayout.setVisibility(View.VISIBLE);
			} else {
				bottomLayout.setVisibility(View.VISIBLE);
				innerBottomLayout.setVisibility(View.GONE);
			}
		}
	};
	
	@SuppressLint("NewApi")
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Must run before setContentView, because Android rejects window features that are
	    // requested after the content is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the soft keyboard closed when the screen opens.
		this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.editview_fragment);

		mContext = this;
		// Takes the same list and array objects that MainActivity.mList2 and jsonArray2 refer to
		// now, so a save here changes them in place.
		list = MainActivity.mList2;
		jsonArray = MainActivity.jsonArray2;

		intent = getIntent();
		mIndex = intent.getIntExtra("index", -1);

		// flag: 0 = new item, 1 = edit item at index, 2 = edit item passed in the intent and return it
		flag = intent.getIntExtra("flag", 1);
		if(flag == 0) {
			mItem = new ItemOfLog(this.mContext);
			item = mItem.clone();
		} else if(flag == 1) {
			// An index outside the list, including the default -1, starts a blank entry. mIndex
			// keeps that value, so the save path treats the entry as new.
			if(mIndex >= 0 && mIndex < list.size()) {
				mItem = (ItemOfLog) list.get(mIndex);
				// Edits go to the clone item, and onDestroy stores item, not mItem.
				item = mItem.clone();
			} else {
				mItem = new ItemOfLog(this.mContext);
				item = mItem.clone();
			}
		} else if(flag == 2 && !feedbackFlag) {
			item = new ItemOfLog(this.mContext);
			item.setIcon(intent.getIntExtra("icon", 0));
			item.setSendType(intent.getIntExtra("send_type", 0));
			item.setTo(intent.getStringExtra("to"));
			item.setCc(intent.getStringExtra("cc"));
			item.setTel(intent.getStringExtra("tel"));
			item.setName(intent.getStringExtra("name"));
			item.setSubject(intent.getStringExtra("subject"));
			item.setMsgText(intent.getStringExtra("msg_text"));
			saveFlag = false;
			feedbackFlag = true;
		}

		final EditText nameEdit = (EditText) findViewById(R.id.editview_name_edit);
		final EditText toEdit = (EditText) findViewById(R.id.editview_to_edit);
		final EditText subjectEdit = (EditText) findViewById(R.id.editview_subject_edit);
		final EditText msgEdit = (EditText) findViewById(R.id.editview_msg_edit);
		final ImageView icon = (ImageView) findViewById(R.id.header_image);

		final LinearLayout toLabelLayout = (LinearLayout) findViewById(R.id.editview_to_label_layout);
		final LinearLayout subjectLayout = (LinearLayout) findViewById(R.id.editview_subject_layout);

		final Button saveButton = (Button) findViewById(R.id.save_button);
		final Button cancelButton = (Button) findViewById(R.id.cancel_button);
		final Button innerSaveButton = (Button) findViewById(R.id.inner_save_button);
		final Button innerCancelButton = (Button) findViewById(R.id.inner_cancel_button);

		final Button sendtypeButton = (Button) findViewById(R.id.editview_type_button);
		final Button contactButton = (Button) findViewById(R.id.contact_button);
		
		final ImageButton allDelButton = (ImageButton) findViewById(R.id.editview_all_del);
		final ImageButton subjectDelButton = (ImageButton) findViewById(R.id.editview_subject_del);
		final ImageButton msgDelButton = (ImageButton) findViewById(R.id.editview_msg_del);
		final ImageButton nameDelButton = (ImageButton) findViewById(R.id.editview_name_del);
		final ImageButton toDelButton = (ImageButton) findViewById(R.id.editview_to_del);
        
		detectableLayout = (DetectableSoftKeyLayout) findViewById(R.id.outside);
        detectableLayout.setListener(listner);
        
		// In return-to-caller mode both save buttons read as OK, because they hand the values back
		// rather than store them.
		if(feedbackFlag) {
			saveButton.setText(getString(R.string.st_editview_ok));
			innerSaveButton.setText(getString(R.string.st_editview_ok));
		}

		// Type 0 takes an email address and keeps the subject row, type 1 takes a phone number
		// without the subject row, and type 2 hides both the to row and the subject row.
		type = item.getSendType();
		if(type == 0) {
			toEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			toEdit.setMaxLines(MAX_TO_LINE_NUM);
		} else if(type == 1) {
			subjectLayout.setVisibility(View.GONE);
			toEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			toEdit.setMaxLines(MAX_TO_LINE_NUM);
		} else if(type == 2) {
			toLabelLayout.setVisibility(View.GONE);
			subjectLayout.setVisibility(View.GONE);
		}

		nameEdit.setText(item.getName());
		toEdit.setText(item.getSendto());
		subjectEdit.setText(item.getSubject());
		msgEdit.setText(item.getMsgText());
		sendtypeButton.setText(item.getText3());
		icon.setImageResource(item.getIcon());

		// Outside return mode, Save sets saveFlag and shows a toast; in return mode it only
		// closes. In both cases onDestroy does the storing or returning and then calls finish.
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!feedbackFlag) {
					saveFlag = true;
					Toast.makeText(mContext, R.string.st_saved_toast, Toast.LENGTH_SHORT).show();
				}
				onDestroy();
			}
		});

		// Clearing both flags sends onDestroy to the RESULT_CANCELED branch, which drops any
		// edits, even in return mode.
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveFlag = false;
				feedbackFlag = false;
				Toast.makeText(mContext, R.string.st_canceled_toast, Toast.LENGTH_SHORT).show();

				onDestroy();
			}
		});
		

		// Same as the outer Save; these inner buttons are the ones shown while the soft keyboard
		// is up.
		innerSaveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!feedbackFlag) {
					saveFlag = true;
					Toast.makeText(mContext, R.string.st_saved_toast, Toast.LENGTH_SHORT).show();
				}
				onDestroy();
			}
		});

		// Same as the outer Cancel, for the bar shown while the keyboard is up.
		innerCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveFlag = false;
				feedbackFlag = false;
				Toast.makeText(mContext, R.string.st_canceled_toast, Toast.LENGTH_SHORT).show();

				onDestroy();
			}
		});


		
		// Choose the send type from a dialog
		final CharSequence[] typeItems = { getString(R.string.st_sendtype_0), getString(R.string.st_sendtype_1), getString(R.string.st_sendtype_2) };
		sendtypeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(mContext)
					.setTitle(getString(R.string.st_select))
					.setItems(typeItems, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int typeNum) {
							// typeNum is the position picked in typeItems, so the three strings
							// map to types 0, 1 and 2. Only the name, the to field, the type label
							// and the icon are refreshed; the subject and message stay as typed.
							type = typeNum;
							item.setSendType(type);
							sendtypeButton.setText(item.getText3());
							nameEdit.setText(item.getName());
							toEdit.setText(item.getSendto());
							icon.setImageResource(item.getIcon());

							if(type == 0) {
								toLabelLayout.setVisibility(View.VISIBLE);
								subjectLayout.setVisibility(View.VISIBLE);
								toEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
								toEdit.setMaxLines(MAX_TO_LINE_NUM);
							} else if(type == 1) {
								toLabelLayout.setVisibility(View.VISIBLE);
								subjectLayout.setVisibility(View.GONE);
								toEdit.setInputType(InputType.TYPE_CLASS_PHONE);
								toEdit.setMaxLines(MAX_TO_LINE_NUM);
							} else if(type == 2) {
								toLabelLayout.setVisibility(View.GONE);
								subjectLayout.setVisibility(View.GONE);
							}
						}
					}).create();
				// Tapping outside closes the dialog without changing the type.
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});

		contactButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Opens the contact picker; its answer arrives in onActivityResult under
				// CONTACT_REQUEST_CODE.
				ContactAccessor mContactAccessor = 
					ContactAccessor.getInstance();
				startActivityForResult(mContactAccessor.getContactPickerIntent(), CONTACT_REQUEST_CODE);
			}
		});
		
		// Reset all fields to a fresh item
		allDelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replaces both mItem and item with a blank entry. mIndex is unchanged, so a later
				// save still writes at the same position.
				mItem = new ItemOfLog(mContext);
				item = mItem.clone();

				// As in the type dialog, each branch sets both rows, so rows hidden for an earlier
				// type show again.
				type = item.getSendType();
				if(type == 0) {
					toLabelLayout.setVisibility(View.VISIBLE);
					subjectLayout.setVisibility(View.VISIBLE);
					toEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					toEdit.setMaxLines(MAX_TO_LINE_NUM);
				} else if(type == 1) {
					toLabelLayout.setVisibility(View.VISIBLE);
					subjectLayout.setVisibility(View.GONE);
					toEdit.setInputType(InputType.TYPE_CLASS_PHONE);
					toEdit.setMaxLines(MAX_TO_LINE_NUM);
				} else if(type == 2) {
					toLabelLayout.setVisibility(View.GONE);
					subjectLayout.setVisibility(View.GONE);
				}

				nameEdit.setText(item.getName());
				toEdit.setText(item.getSendto());
				subjectEdit.setText(item.getSubject());
				msgEdit.setText(item.getMsgText());
				sendtypeButton.setText(item.getText3());
				icon.setImageResource(item.getIcon());

				Toast.makeText(mContext, getString(R.string.st_reset), Toast.LENGTH_SHORT).show();
			}
		});

		// Each delete button clears one value in item and copies the cleared value into its field.
		subjectDelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item.setSubject("");
				subjectEdit.setText(item.getSubject());
				Toast.makeText(mContext, getString(R.string.st_deleted), Toast.LENGTH_SHORT).show();
			}
		});
		
		msgDelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item.setMsgText("");
				msgEdit.setText(item.getMsgText());
				Toast.makeText(mContext, getString(R.string.st_deleted), Toast.LENGTH_SHORT).show();
			}
		});
		
		nameDelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item.setName("");
				nameEdit.setText(item.getName());
				Toast.makeText(mContext, getString(R.string.st_deleted), Toast.LENGTH_SHORT).show();
			}
		});

		toDelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item.setTo("");
				toEdit.setText(item.getTo());
				Toast.makeText(mContext, getString(R.string.st_deleted), Toast.LENGTH_SHORT).show();
			}
		});

		
		// Ad setup runs only in the free build. Otherwise adView stays null, and the null checks
		// in onResume, onPause and onDestroy skip every ad call.
		if(EditViewActivity.isFreeApp) {
			adView = new AdView(this);
			adView.setAdUnitId(AD_UNIT_ID);
			if(SMART_BANNER_FLAG) {
				adView.setAdSize(AdSize.SMART_BANNER);
			} else {
				adView.setAdSize(AdSize.BANNER);
			}

			layout_ad = (LinearLayout) findViewById(R.id.admob);
			layout_ad.addView(adView);

			// Kept in a static field so that onResume and the no-fill retry can reuse the same
			// request.
			adRequest = new AdRequest.Builder().build();

			adView.setAdListener( new AdListener() {
				@Override
				public void onAdClosed() {
					adState = AD_STATE_NOT_SHOW;
				}

				@Override
				public void onAdLoaded() {
					adState = AD_STATE_SHOW;
					// Show the ad layout after TIME_TO_SHOW_AD if the ad is still meant to be shown
					final Handler mHandler = new Handler();
					// The background thread only posts the task. The task runs after
					// TIME_TO_SHOW_AD on the looper of the thread that created mHandler, and it
					// checks adState again at that point, so an ad closed within that second never
					// reveals the layout.
					new Thread(new Runnable() {
						@Override
						public void run() {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(adState == AD_STATE_SHOW) {
										layout_ad.setVisibility(View.VISIBLE);
									}
								}
							}, TIME_TO_SHOW_AD);
						}
					}).start();

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Fall back to a normal banner when the smart banner gets no fill
					if(SMART_BANNER_FLAG && errorCode == AdRequest.ERROR_CODE_NO_FILL ) {
						// Cleared before the retry, so a second no-fill falls into the else branch
						// instead of retrying again.
						SMART_BANNER_FLAG = false;
						adView.setAdSize(AdSize.BANNER);
						adView.loadAd(adRequest);
					} else {
						// Other failures leave the ad to be requested again on the next onResume.
						adState = AD_STATE_RELOAD;
					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(adView != null) adView.resume();
		// Requests an ad only while adState is AD_STATE_RELOAD, which is the state on first use,
		// after a failed load and after a previous instance was destroyed.
		if(adState == AD_STATE_RELOAD && adView != null && adRequest != null)
			adView.loadAd(adRequest);
		if(EditViewActivity.isFreeApp) {
			layout_ad = (LinearLayout) findViewById(R.id.admob);
			// While the ad layout is hidden, it is revealed TIME_TO_SHOW_AD later if an ad has
			// loaded by then. The Handler is created in onResume, so the reveal runs on that
			// thread's looper.
			if(layout_ad.getVisibility() != View.VISIBLE) {
				// Show the ad layout after TIME_TO_SHOW_AD if the ad is still meant to be shown
				final Handler mHandler = new Handler();
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(adState == AD_STATE_SHOW) {
									layout_ad.setVisibility(View.VISIBLE);
								}
							}
						}, TIME_TO_SHOW_AD);
					}
				}).start();
				
			}
			// If the user closed the ad, the layout is hidden again on resume.
			if(adState == AD_STATE_NOT_SHOW) {
				layout_ad.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the ad before the fields are read back. The reset below makes the next instance
		// of this screen request a fresh ad.
		if(adView != null) adView.destroy();

		adState = AD_STATE_RELOAD;
		
		// The fields are looked up again because the locals from onCreate are out of scope here.
		final EditText nameEdit = (EditText) findViewById(R.id.editview_name_edit);
		final EditText toEdit = (EditText) findViewById(R.id.editview_to_edit);
		final EditText subjectEdit = (EditText) findViewById(R.id.editview_subject_edit);
		final EditText msgEdit = (EditText) findViewById(R.id.editview_msg_edit);
		// saveFlag is checked before feedbackFlag. For type 1 the to-field text is stored as tel.
		// For type 2 only the name and the message are copied.
		if(saveFlag) {
			// For example, with type 1 and the to field holding 0123, tel becomes "0123" while to
			// keeps its earlier value. With type 2, to, tel and subject all stay as they were.
			item.setSendType(type);
			if(type == 0) {
				item.setTo(toEdit.getText() + "");
				item.setName(nameEdit.getText() + "");
				item.setSubject(subjectEdit.getText() + "");
			} else if(type == 1) {
				item.setTel(toEdit.getText() + "");
				item.setName(nameEdit.getText() + "");
			} else if(type == 2) {
				item.setName(nameEdit.getText() + "");
			}
			item.setMsgText(msgEdit.getText() + "");

			// An entry flag of 0 becomes 1 when saved; any other value is kept.
			if(item.getFlag() == 0)
				item.setFlag(1);
			
			// Overwrites the entry in place. An item opened without a valid index is new, and is
			// added at the end.
			mIndex = Tools.setItem(list, mIndex, item);
			
			// Persist the updated log
			JSONObject jsonObj = ItemOfLog.getJSONObject(mContext, item);
			try {
				// Writes at the index that setItem returned, which relies on list and jsonArray
				// holding each entry at the same position. JSONArray.put on an index past the end
				// pads the gap with nulls. A JSONException is only printed, and saveJSON still
				// runs afterwards.
				jsonArray.put(mIndex, jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Tools.saveJSON(mContext, KEY_LOG, jsonArray);
        } else if(feedbackFlag) {
			// Copies the fields into item the same way the save path does, but it neither changes
			// list nor writes JSON; the values go back to the caller instead.
			item.setSendType(type);
			if(type == 0) {
				item.setTo(toEdit.getText() + "");
				item.setSubject(subjectEdit.getText() + "");
				item.setName(nameEdit.getText() + "");
			} else if(type == 1) {
				item.setTel(toEdit.getText() + "");
				item.setName(nameEdit.getText() + "");
			} else if(type == 2) {
				item.setName(nameEdit.getText() + "");
			}
			item.setMsgText(msgEdit.getText() + "");

			// Uses the same extra keys that onCreate reads when flag is 2. text1 to text3 add the
			// header text, the message text a second time and the type label.
			Intent mIntent = new Intent();
			mIntent.putExtra("icon", item.getIcon()); // int
			mIntent.putExtra("send_type", item.getSendType()); // int
			mIntent.putExtra("to", item.getTo());
			mIntent.putExtra("cc", item.getCc());
			mIntent.putExtra("tel", item.getTel());
			mIntent.putExtra("name",  item.getName());
			mIntent.putExtra("subject", item.getSubject());
			mIntent.putExtra("msg_text", item.getMsgText());
			mIntent.putExtra("text1", item.getHeaderText());
			mIntent.putExtra("text2", item.getMsgText());
			mIntent.putExtra("text3", item.getText3());
			setResult(RESULT_OK, mIntent);
		} else {
			// Reached when neither flag is set, as after either Cancel button; the result carries
			// an empty intent.
			Intent mIntent = new Intent();
			setResult(RESULT_CANCELED, mIntent);
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the ad while the screen is in the background; onResume resumes it.
		if(adView != null) adView.pause();
	}

	@Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
        // Result from the contact picker
        case (CONTACT_REQUEST_CODE):
			// Only a successful pick with a contact URI changes the entry. The accessor reads
			// name, num and email from the picker's result through getTelData.
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				if (contactData != null) {
					ContactAccessor mContactAccessor = 
						ContactAccessor.getInstance();
					Map result = mContactAccessor.getTelData(this, data);
					String name = (String)result.get("name");
					String num = (String)result.get("num");
					String email = (String)result.get("email");
					
					// The email is set even when it is null. The name replaces the current one
					// only when it is non-empty, and tel always takes num.
					item.setTo(email);
					if(name != null && name.length() > 0)
						item.setName(name);
					item.setTel(num);

					EditText nameEdit = (EditText) findViewById(R.id.editview_name_edit);
					EditText toEdit = (EditText) findViewById(R.id.editview_to_edit);
					nameEdit.setText(item.getName());
					toEdit.setText(item.getSendto());
				}
			}
			break;
        default:
        	break;
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
