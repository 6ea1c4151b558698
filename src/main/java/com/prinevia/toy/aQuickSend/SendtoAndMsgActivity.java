/*
 * Edits one quick-send entry of the shared list. The entry is either the one at the intent's
 * "index" extra or a new one, and it is shown through a working object whose send type (0 e-mail,
 * 1 SMS, 2 none) and option type decide which fields appear. The two type dialogs change the
 * working object at once, a contact pick fills the name and recipient, and the delete dialog
 * removes the entry from the list and from the JSON log at the same index. Save and cancel both go
 * through onDestroy, which reads the fields back and writes the entry and the log only when
 * saveFlag is set. In the free build a banner ad is loaded and revealed after a delay, tracked by
 * a static state that every instance shares.
 */
package com.prinevia.toy.aQuickSend;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class SendtoAndMsgActivity extends Activity {

	/**
	 * Read once at class load; it decides whether onCreate builds the ad view and whether onResume
	 * runs its banner visibility branch.
	 */
	public static boolean isFreeApp = Tools.isFreeApp();
	private static final boolean DEBUG = false;
	private static final String TAG = Tools.getTag();
	private static final String KEY_LOG = "log";
	/**
	 * These statics are set again by each onCreate, so they always refer to the screen opened most
	 * recently.
	 */
	private static Context mContext;
	/**
	 * The entry as opened, either from the list or fresh; the delete check and the delete dialog's
	 * message read this object, not the edited one.
	 */
	private static ItemOfSendtoAndMsg mItem;
	/**
	 * The working object made by clone(); the dialogs, the contact pick and the save path all
	 * change this one.
	 */
	private static ItemOfSendtoAndMsg item;

	/**
	 * The position of the entry in both list and jsonArray. An out-of-range value (default -1)
	 * marks an entry that is not in the list, and the delete check rejects it.
	 */
	private static int mIndex = -1;
	/**
	 * Static copies of the item's types, changed by the dialogs and written back onto item when
	 * saving.
	 */
	private static int send_type = 0;
	private static int option_type = 0;

	/**
	 * Assigned from MainActivity's fields in onCreate; list is the same object, so removing or
	 * replacing an entry here changes what MainActivity holds.
	 */
	private static List list = null;
	private static JSONArray jsonArray = null;
	private static String AD_UNIT_ID = Tools.getAD_UNIT_ID();
	AdView adView;
	LinearLayout layout_ad;
	static AdRequest adRequest;
	/**
	 * Static, so after one no-fill fallback to BANNER, later instances in the same process also
	 * start with BANNER.
	 */
	private static boolean SMART_BANNER_FLAG = true;
	private static final int AD_STATE_RELOAD = -1;
	private static final int AD_STATE_NOT_SHOW = 0;
	private static final int AD_STATE_SHOW = 1;
	/**
	 * RELOAD makes onResume request an ad, SHOW lets the delayed runnables reveal the banner, and
	 * NOT_SHOW hides it on resume; onDestroy resets it to RELOAD.
	 */
	private static int adState = AD_STATE_RELOAD;
	private DetectableSoftKeyLayout detectableLayout;
	/**
	 * Milliseconds between an ad loading and its layout being made visible.
	 */
	private final long TIME_TO_SHOW_AD = 1000;

	private final int CONTACT_REQUEST_CODE = 2;
	/**
	 * Set by the save buttons and cleared by cancel and delete; onDestroy writes the entry back
	 * only while it is true.
	 */
	private boolean saveFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.sendto_and_msg_fragment);

		mContext = this;
		list = MainActivity.mList2;
		jsonArray = MainActivity.jsonArray2;

		mIndex = getIntent().getIntExtra("index", -1);

		// With 5 entries, index 3 opens entry 3 for editing. Index -1 or 5 opens a fresh item and
		// leaves mIndex as it was passed.
		if ((mIndex >= 0) && (mIndex < list.size())) {
			mItem = (ItemOfSendtoAndMsg) list.get(mIndex);
			item = mItem.clone();
		} else {
			mItem = new ItemOfSendtoAndMsg(mContext);
			item = mItem.clone();
		}

		final EditText nameEdit = (EditText) findViewById(R.id.sendto_name_edit);
		final EditText toEdit = (EditText) findViewById(R.id.sendto_to_edit);
		final EditText subjectEdit = (EditText) findViewById(R.id.sendto_subject_edit);
		final ImageView headerImage = (ImageView) findViewById(R.id.header_image);
		final LinearLayout toLabelLayout = (LinearLayout) findViewById(R.id.sendto_to_label_layout);
		final LinearLayout toLayout = (LinearLayout) findViewById(R.id.sendto_to_layout);
		final LinearLayout subjectLayout = (LinearLayout) findViewById(R.id.sendto_subject_layout);

		final Button saveButton = (Button) findViewById(R.id.save_button);
		final Button cancelButton = (Button) findViewById(R.id.cancel_button);
		final Button innerSaveButton = (Button) findViewById(R.id.inner_save_button);
		final Button innerCancelButton = (Button) findViewById(R.id.inner_cancel_button);
		final Button sendtypeButton = (Button) findViewById(R.id.sendto_type_button);
		final Button contactButton = (Button) findViewById(R.id.contact_button);
		final EditText msgEdit = (EditText) findViewById(R.id.setmsg_msg_edit);
		final EditText optMsgEdit = (EditText) findViewById(R.id.setmsg_optmsg_edit);
		final TextView optionSample = (TextView) findViewById(R.id.setmsg_option_sample);
		final ImageView optionImage = (ImageView) findViewById(R.id.setmsg_option_image);

		final LinearLayout optMsgLayout = (LinearLayout) findViewById(R.id.setmsg_optmsg_layout);
		final Button optiontypeButton = (Button) findViewById(R.id.setmsg_option_button);
		final ImageButton delButton = (ImageButton) findViewById(R.id.editview_all_del);

		detectableLayout = (DetectableSoftKeyLayout) findViewById(R.id.outside);
		// The listener swaps the outer and inner button bars when the soft keyboard appears or
		// goes.
		detectableLayout.setListener(listner);

		nameEdit.requestFocus();

		send_type = item.getSendType();

		// The same three-way layout switch appears in the send type dialog; both places must
		// change together.
		if (send_type == 0) {
			// E-mail
			toLabelLayout.setVisibility(View.VISIBLE);
			toLayout.setVisibility(View.VISIBLE);
			subjectLayout.setVisibility(View.VISIBLE);
			toEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else if (send_type == 1) {
			// SMS
			toLabelLayout.setVisibility(View.VISIBLE);
			toLayout.setVisibility(View.VISIBLE);
			subjectLayout.setVisibility(View.GONE);
			toEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if (send_type == 2) {
			// No recipient fields
			toLabelLayout.setVisibility(View.GONE);
			toLayout.setVisibility(View.GONE);
			subjectLayout.setVisibility(View.GONE);
		}

		nameEdit.setText(item.getName());
		toEdit.setText(item.getSendto());
		subjectEdit.setText(item.getSubject());
		sendtypeButton.setText(item.getText3());
		headerImage.setImageResource(item.getIcon());

		// Option type 0 hides the optional message field and its image; any other value shows
		// them.
		option_type = item.getOptionType();
		if (option_type == 0) {
			optMsgLayout.setVisibility(View.GONE);
			optionImage.setVisibility(View.GONE);
		} else {
			optMsgLayout.setVisibility(View.VISIBLE);
			optionImage.setVisibility(View.VISIBLE);
		}
		msgEdit.setText(item.getMsg1());
		optMsgEdit.setText(item.getMsg2());
		optionSample.setText(item.getSampleText());
		optiontypeButton.setText(item.getMsgText3());
		optionImage.setImageResource(item.getMsgIcon());

		// saveFlag must be set before onDestroy runs, because onDestroy reads it to decide whether
		// to write back.
		saveButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				saveFlag = true;
				SendtoAndMsgActivity.this.onDestroy();
				Toast.makeText(mContext, R.string.st_saved_toast, Toast.LENGTH_SHORT)
						.show();
			}
		});
		cancelButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				saveFlag = false;
				SendtoAndMsgActivity.this.onDestroy();
				Toast.makeText(mContext, R.string.st_canceled_toast, Toast.LENGTH_SHORT).show();
			}
		});
		// The inner buttons sit in the bar shown while the keyboard is up, and they behave exactly
		// like the outer pair.
		innerSaveButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				saveFlag = true;
				SendtoAndMsgActivity.this.onDestroy();
				Toast.makeText(mContext, R.string.st_saved_toast, Toast.LENGTH_SHORT)
						.show();
			}
		});
		innerCancelButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				saveFlag = false;
				SendtoAndMsgActivity.this.onDestroy();
				Toast.makeText(mContext, R.string.st_canceled_toast, Toast.LENGTH_SHORT).show();
			}
		});

		// The tapped position is stored directly as the send type, so this order must stay 0
		// e-mail, 1 SMS, 2 none.
		final CharSequence[] typeItems = { getString(R.string.st_sendtype_0),
				getString(R.string.st_sendtype_1), getString(R.string.st_sendtype_2) };
		sendtypeButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(mContext)
						.setTitle(getString(R.string.st_select))
						.setItems(typeItems, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int typeNum) {
								// The type is applied to item at once. The name and recipient
								// fields are then refilled from item, so they show item's values
								// rather than what they held before.
								send_type = typeNum;
								item.setSendType(send_type);
								sendtypeButton.setText(item.getText3());
								nameEdit.setText(item.getName());
								toEdit.setText(item.getSendto());
								headerImage.setImageResource(item.getIcon());

								if (send_type == 0) {
									// E-mail
									toLabelLayout.setVisibility(View.VISIBLE);
									toLayout.setVisibility(View.VISIBLE);
									subjectLayout.setVisibility(View.VISIBLE);
									toEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
								} else if (send_type == 1) {
									// SMS
									toLabelLayout.setVisibility(View.VISIBLE);
									toLayout.setVisibility(View.VISIBLE);
									subjectLayout.setVisibility(View.GONE);
									toEdit.setInputType(InputType.TYPE_CLASS_PHONE);
								} else if (send_type == 2) {
									// No recipient fields
									toLabelLayout.setVisibility(View.GONE);
									toLayout.setVisibility(View.GONE);
									subjectLayout.setVisibility(View.GONE);
								}
							}
						}).create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});

		contactButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				// The picked contact comes back through onActivityResult under
				// CONTACT_REQUEST_CODE.
				ContactAccessor mContactAccessor = ContactAccessor.getInstance();
				startActivityForResult(mContactAccessor.getContactPickerIntent(),
						CONTACT_REQUEST_CODE);
			}
		});

		// As with send types, the position becomes the option type; position 0 hides the optional
		// parts.
		final CharSequence[] option_typeItems = {
				getString(R.string.st_op_type_0), getString(R.string.st_op_type_1),
				getString(R.string.st_op_type_2), getString(R.string.st_op_type_3) };
		optiontypeButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(mContext)
						.setTitle(getString(R.string.st_select))
						.setItems(option_typeItems,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int typeNum) {
										option_type = typeNum;
										item.setOptionType(option_type);
										optiontypeButton.setText(item.getMsgText3());
										if (option_type == 0) {
											optMsgLayout.setVisibility(View.GONE);
											optionImage.setVisibility(View.GONE);
										} else {
											optMsgLayout
													.setVisibility(View.VISIBLE);
											optionImage.setVisibility(View.VISIBLE);
										}
										optionSample.setText(item.getSampleText());
										optionImage.setImageResource(item
												.getMsgIcon());
									}
								}).create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});

		delButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				// The "" prefix turns a null text into "null". A 42-character text shows its first
				// 30 characters followed by "...".
				String mMsg = "" + mItem.getText1();
				if (mMsg.length() > 30) {
					mMsg = mMsg.substring(0, 30) + "...";
				}
				AlertDialog dialog = new AlertDialog.Builder(mContext)
						.setIcon(R.drawable.ic_launcher)
						.setTitle(getString(R.string.st_delete_confirm))
						.setMessage(mMsg)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Entries with flag 0, and new ones not in the list yet,
										// cannot be deleted. The list and the JSON array lose the
										// same index together.
										if (mItem.getFlag() > 0 && mIndex >= 0
												&& mIndex < list.size()) {
											list.remove(mIndex);
											jsonArray = Tools.removeJSONArrayItem(
													jsonArray, mIndex);
											Tools.saveJSON(mContext, KEY_LOG,
													jsonArray);
											Toast.makeText(
													mContext,
													getString(R.string.st_deleted),
													Toast.LENGTH_SHORT).show();
											// finish() leads to onDestroy; clearing saveFlag first
											// stops that pass from writing the removed entry back.
											saveFlag = false;
											finish();
										} else {
											Toast.makeText(
													mContext,
													getString(R.string.st_not_enable_operation),
													Toast.LENGTH_SHORT).show();
										}
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										/* User clicked Cancel. Do nothing. */
									}
								}).create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();

			}
		});

		// In the paid build adView stays null, and the null checks in the lifecycle methods depend
		// on that.
		if (isFreeApp) {
			adView = new AdView(this);
			adView.setAdUnitId(AD_UNIT_ID);
			if (SMART_BANNER_FLAG) {
				adView.setAdSize(AdSize.SMART_BANNER);
			} else {
				adView.setAdSize(AdSize.BANNER);
			}

			layout_ad = (LinearLayout) findViewById(R.id.admob);

			layout_ad.addView(adView);

			// Kept in a static field so the no-fill retry and later onResume calls can reuse it.
			adRequest = new AdRequest.Builder().build();

			adView.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					adState = AD_STATE_NOT_SHOW;
				};

				@Override
				public void onAdLoaded() {
					adState = AD_STATE_SHOW;
					// The Handler binds to the thread running this callback. The new thread only
					// posts, and the runnable checks adState again after TIME_TO_SHOW_AD, so an ad
					// closed within that second stays hidden.
					final Handler mHandler = new Handler();
					new Thread(new Runnable() {
						public void run() {
							mHandler.postDelayed(new Runnable() {
								public void run() {
									if (adState == AD_STATE_SHOW) {
										layout_ad.setVisibility(View.VISIBLE);
									}
								}
							}, TIME_TO_SHOW_AD);
						}
					}).start();
				};

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Retry with a normal banner when the smart banner gets no fill
					if ((SMART_BANNER_FLAG)
							&& (errorCode == AdRequest.ERROR_CODE_NO_FILL)) {
						SMART_BANNER_FLAG = false;
						adView.setAdSize(AdSize.BANNER);
						adView.loadAd(adRequest);
					} else {
						adState = AD_STATE_RELOAD;
					}
				};
			});
		}

	}// onCreate

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		// Loads only in the RELOAD state: on the first resume after onCreate, or after a failure
		// or an onDestroy reset.
		if ((adState == AD_STATE_RELOAD) && (adView != null)
				&& (adRequest != null)) {
			adView.loadAd(adRequest);
		}
		if (isFreeApp) {
			layout_ad = (LinearLayout) findViewById(R.id.admob);
			// If the banner is still hidden, the same delayed reveal as in onAdLoaded is
			// scheduled; it shows the banner only if the state is SHOW by then.
			if (layout_ad.getVisibility() != View.VISIBLE) {
				final Handler mHandler = new Handler();
				new Thread(new Runnable() {
					public void run() {
						mHandler.postDelayed(new Runnable() {
							public void run() {
								if (adState == AD_STATE_SHOW) {
									layout_ad.setVisibility(View.VISIBLE);
								}
							}
						}, TIME_TO_SHOW_AD);
					}
				}).start();
			}
			// A closed ad keeps the banner hidden on every later resume.
			if (adState == AD_STATE_NOT_SHOW) {
				layout_ad.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
		// The reset makes the next instance request a fresh ad.
		adState = AD_STATE_RELOAD;
		finish();

		// The edit fields are read after finish(); this block runs only when a save button set
		// saveFlag.
		if (saveFlag) {

			EditText nameEdit = (EditText) findViewById(R.id.sendto_name_edit);
			EditText toEdit = (EditText) findViewById(R.id.sendto_to_edit);
			EditText subjectEdit = (EditText) findViewById(R.id.sendto_subject_edit);
			EditText msgEdit = (EditText) findViewById(R.id.setmsg_msg_edit);
			EditText optMsgEdit = (EditText) findViewById(R.id.setmsg_optmsg_edit);

			item.setSendType(send_type);
			item.setMsg1("" + msgEdit.getText());
			item.setMsg2("" + optMsgEdit.getText());
			item.setOptionType(option_type);

			// E-mail stores name, address and subject, SMS the name and the number from toEdit.
			// Type 2 stores only the name.
			if (send_type == 0) {
				// E-mail
				item.setName("" + nameEdit.getText());
				item.setTo("" + toEdit.getText());
				item.setSubject("" + subjectEdit.getText());
				toEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			} else if (send_type == 1) {
				// SMS
				item.setName("" + nameEdit.getText());
				item.setTel("" + toEdit.getText());
			} else if (send_type == 2) {
				// No recipient fields but the name
				item.setName("" + nameEdit.getText());
			}

			// Flag 2 is above 0, so a saved entry passes the delete dialog's flag check the next
			// time it is opened.
			item.setFlag(2);

			// The list entry and the JSON entry share index mIndex. Both are replaced at that same
			// position so the list and the stored log stay aligned. A new item, opened without a
			// valid index, is added at the end of both.
			mIndex = Tools.setItem(list, mIndex, item);

			// The JSON object is built after setItem, from the same item that went into the list.
			// JSONArray.put at an index replaces the value there, and an index equal to the length
			// appends.
			JSONObject jsonObj = ItemOfSendtoAndMsg.getJSONObject(mContext, item);
			try {
				jsonArray.put(mIndex, jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The whole array is rewritten under the "log" key.
			Tools.saveJSON(mContext, KEY_LOG, jsonArray);
		}
	}

	@Override
	public void onActivityResult(final int reqCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
		case CONTACT_REQUEST_CODE:
			// Any other result, such as a cancelled picker, leaves item and the fields unchanged.
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				if (contactData != null) {
					ContactAccessor mContactAccessor = ContactAccessor
							.getInstance();
					Map result = mContactAccessor.getTelData(
							SendtoAndMsgActivity.this, data);

					String name = (String) result.get("name");
					String num = (String) result.get("num");
					String email = (String) result.get("email");

					// Both the e-mail address and the number are stored whatever the send type is.
					// The name is replaced only when the contact has a non-empty one, and toEdit
					// is then refilled from item.getSendto().
					item.setSendType(send_type);
					item.setTo(email);
					if (name != null && name.length() > 0) {
						item.setName(name);
					}
					item.setTel(num);

					EditText nameEdit = (EditText) findViewById(R.id.sendto_name_edit);
					EditText toEdit = (EditText) findViewById(R.id.sendto_to_edit);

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

	/**
	 * Created when the activity is constructed, so it already exists when onCreate hands it to the
	 * layout.
	 */
	private DetectableSoftKeyLayout.OnSoftKeyShownListener listner = new DetectableSoftKeyLayout.OnSoftKeyShownListener() {

		@Override
		public void onSoftKeyShown(boolean shown) {
			// The views are looked up on each call; showing the keyboard shows only the inner bar,
			// and hiding it shows only the outer one.
			LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
			LinearLayout innerBottomLayout = (LinearLayout) findViewById(R.id.inner_bottom_layout);
			if (shown) {
				bottomLayout.setVisibility(View.GONE);
				innerBottomLayout.setVisibility(View.VISIBLE);
			} else {
				bottomLayout.setVisibility(View.VISIBLE);
				innerBottomLayout.setVisibility(View.GONE);
			}
		}
	};
}
